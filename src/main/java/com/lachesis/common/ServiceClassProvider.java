package com.lachesis.common;

import com.lachesis.gcm.PlutoGcmService;
import com.lachesis.innerservice.InnerService;
import com.lachesis.innerservice.PlutoService;
import com.lachesis.module.jobscheduler.PlutoJobService;

/**
 * Names the daemon's service classes as the app declares them in its manifest; the app names its
 * provider in the meta-data {@link com.lachesis.daemon.LachesisDaemon#META_PROVIDER}.
 */
public interface ServiceClassProvider {
    /**
     * Each class must be declared in the app's manifest, or starting or scheduling it fails.
     */
    Class<? extends PlutoJobService> getJobServiceClass();

    Class<? extends InnerService> getInnerServiceClass();

    Class<? extends PlutoGcmService> getGcmServiceClass();

    Class<? extends PlutoService> getPlutoServiceClass();
}
