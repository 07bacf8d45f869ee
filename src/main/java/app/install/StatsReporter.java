package app.install;

import android.os.Bundle;

import app.device.SampleBucket;
import app.sdk.SdkInfo;

public class StatsReporter {
  // Sampled events are only sent when this device falls into the configured bucket.
  public static void sendStats(int event, Bundle bundle, boolean considerSampling) {
    if (considerSampling) {
      int bucketNum = Integer.parseInt(SdkInfo
              .getString("", String.valueOf(10)));
      if (!SampleBucket.isInBucket(SdkInfo.getContext(), bucketNum)) {
        return;
      }
    }
    SdkInfo.sendEvent("neptune", event, bundle);
  }
}
