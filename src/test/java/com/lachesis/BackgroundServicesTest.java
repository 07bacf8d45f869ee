/*
 * Runs two background parts with the test as host: the LachesisDaemon services, whose start
 * requests startRequestedServices carries out and whose log entries reach a listener, and
 * OdinManager, whose uploads BackendStandIn captures. The first test gathers the service names the
 * daemon logs and compares them with the four classes ServiceRegistry returns. The second waits
 * for three upload paths and checks the host and the package in the user upload.
 */
package com.lachesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Intent;

import app.sdk.SdkInfo;
import app.service.ServiceRegistry;

import backend.BackendStandIn;
import backend.OdinBackend;

import com.lachesis.common.ServiceClassProvider;
import com.lachesis.daemon.LachesisDaemon;
import com.lachesis.module.jobscheduler.PlutoJobService;
import com.sylatec.library.OCB;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.odin.OdinManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The host's part: creates and starts each service the app asked to start. */
    @SuppressWarnings("unchecked")
    void startRequestedServices() throws Exception {
        // getNextStartedService removes each intent it returns, so services that are started while
        // another is created here join the same loop; it ends once the queue is empty.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand, as for a first
            // start.
            Robolectric.buildService((Class<Service>) Class.forName(next.getComponent().getClassName()), next)
                    .create().startCommand(0, 1);
        }
    }

    @Test
    public void daemonServicesStartAndTheirLogReachesTheListener() throws Exception {
        TreeSet<String> logged = new TreeSet<>();
        // TreeSet drops duplicates and sorts, so a service that logs several times counts once and
        // the comparison below ignores order.
        LachesisDaemon.setListener((eventId, args) -> logged.add(args.getString("service_s")));
        LachesisDaemon.start(app);
        startRequestedServices();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(JobScheduler.class);
        // Only the first pending job is checked, and its service must be PlutoJobService.
        assertEquals(PlutoJobService.class.getName(),
                scheduler.getAllPendingJobs().get(0).getService().getClassName());
        // The job is run by hand with null parameters, then any services it asked for are started
        // by draining the queue again.
        Robolectric.buildService(PlutoJobService.class).create().get().onStartJob(null);
        startRequestedServices();

        ServiceClassProvider registry = new ServiceRegistry();
        assertEquals(new TreeSet<>(Arrays.asList(registry.getPlutoServiceClass().getName(),
                registry.getInnerServiceClass().getName(), registry.getGcmServiceClass().getName(),
                registry.getJobServiceClass().getName())), logged);
    }

    @Test
    public void odinUploadsReachTheCollector() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        SdkInfo.init(app);
        OdinManager.init(app);
        OdinManager.register(app, OCB.class);
        for (String path : new String[]{OdinBackend.USER_INFO, OdinBackend.DEVICE_STABLE, OdinBackend.DEVICE_DYNAMIC}) {
            // Each path gets up to 20 seconds; a null result fails with the path as the message.
            BackendStandIn.Exchange upload = standIn.await(path, 20000);
            assertNotNull(path, upload);
            assertEquals("collector.example", upload.host);
        }
        // A timeout of 0 only looks up the upload already known to have arrived; its decoded body
        // is read as a map.
        Map<?, ?> user = (Map<?, ?>) standIn.await(OdinBackend.USER_INFO, 0).decoded;
        assertEquals(app.getPackageName(), user.get("package"));
    }
}
