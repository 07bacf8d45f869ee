package org.garrobex;

import okhttp3.OkHttpClient;

/**
 * Custom configuration for http client
 */
public interface ClientConfigurer {

    /**
     * Configure callback
     *
     * @param builder okhttp client builder
     */
    void configure(OkHttpClient.Builder builder);
}
