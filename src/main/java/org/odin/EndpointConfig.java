package org.odin;

/** The collector URLs Odin uploads to; the app registers its subclass with OdinManager. */
public abstract class EndpointConfig {
    /**
     * OdinManager creates subclasses with newInstance, so they need an accessible no-argument
     * constructor.
     */
    public abstract String getUserInfoUrl();

    public abstract String getDeviceStableUrl();

    public abstract String getDeviceDynamicUrl();
}
