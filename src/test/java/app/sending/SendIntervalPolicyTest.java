/*
 * Checks the upload timing of SendIntervalPolicy against a faked install time, and that a device's
 * sample bucket is stable and nested. installedAt sets firstInstallTime on the shadow package info
 * before SdkInfo.init, so the policy built afterwards sees that install age.
 */
package app.sending;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import app.device.SampleBucket;
import app.sdk.SdkInfo;
import app.stats2.Sampler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendIntervalPolicyTest {
    private static final long MINUTE = 60_000L;

    private SendPolicy installedAt(long firstInstallTime) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = firstInstallTime;
        SdkInfo.init(app);
        return new SendIntervalPolicy();
    }

    @Test
    public void statusUploadsWaitLongerAfterSuccessUnlessJustInstalled() throws Exception {
        // Installed long ago: two hours after a success, five minutes after a failure.
        SendPolicy policy = installedAt(System.currentTimeMillis() - 30L * 24 * 60 * MINUTE);
        // Each pair straddles a boundary by one minute: 119 and 121 around 120 minutes, 4 and 6
        // around 5.
        assertFalse(policy.shouldSend(119 * MINUTE, 0, 3));
        assertTrue(policy.shouldSend(121 * MINUTE, 0, 3));
        assertFalse(policy.shouldSend(4 * MINUTE, 1, 3));
        assertTrue(policy.shouldSend(6 * MINUTE, 1, 3));
        // A negative elapsed time sends at once.
        assertTrue(policy.shouldSend(-1, 0, 3));

        // Just installed: the first upload at once, the second after five minutes.
        policy = installedAt(System.currentTimeMillis() - MINUTE);
        assertTrue(policy.shouldSend(0, 0, 0));
        assertFalse(policy.shouldSend(4 * MINUTE, 0, 1));
        assertTrue(policy.shouldSend(6 * MINUTE, 0, 1));
        // A third upload waits fifteen minutes: 14 is too soon, 16 is enough.
        assertFalse(policy.shouldSend(14 * MINUTE, 0, 2));
        assertTrue(policy.shouldSend(16 * MINUTE, 0, 2));
    }

    @Test
    public void aDeviceKeepsItsSampleBucket() {
        Application app = RuntimeEnvironment.getApplication();
        boolean in = false;
        // The sample width runs from 1 to 100; the device joins at one bucket and stays in for
        // every larger one.
        for (int bucket = 1; bucket <= 100; bucket++) {
            boolean now = SampleBucket.isInBucket(app, bucket);
            // Once the device's bucket is reached, every wider sample holds it.
            assertTrue(!in || now);
            // Asked twice, the answer must be the same.
            assertTrue(now == SampleBucket.isInBucket(app, bucket));
            in = now;
        }
        // At 100 the device is in and at 0 it is out, while Sampler.shouldSample(0) still returns
        // true.
        assertTrue(in);
        assertFalse(SampleBucket.isInBucket(app, 0));
        assertTrue(Sampler.shouldSample(0));
    }
}
