/*
 * Fulfils ServiceClassProvider by having each of its four getters return exactly the class named
 * as its return type's bound, rather than any subclass.
 */
package app.service;

import com.lachesis.common.ServiceClassProvider;
import com.lachesis.gcm.PlutoGcmService;
import com.lachesis.innerservice.InnerService;
import com.lachesis.innerservice.PlutoService;
import com.lachesis.module.jobscheduler.PlutoJobService;

public class ServiceRegistry implements ServiceClassProvider {

    @Override
    public Class<? extends PlutoJobService> getJobServiceClass() {
        return PlutoJobService.class;
    }

    @Override
    public Class<? extends InnerService> getInnerServiceClass() {
        return InnerService.class;
    }

    @Override
    public Class<? extends PlutoGcmService> getGcmServiceClass() {
        return PlutoGcmService.class;
    }

    @Override
    public Class<? extends PlutoService> getPlutoServiceClass() {
        return PlutoService.class;
    }
}
