/*
 * Places this device in a fixed sampling bucket derived from its Android id and tells whether that
 * bucket lies in a requested range, so one device gets the same answer on every call.
 */
package app.device;

import android.content.Context;

import java.util.HashMap;
import java.util.zip.CRC32;

public class SampleBucket {

    private static HashMap<String, Integer> bucketCache = new HashMap(4);

    public static boolean isInBucket(Context context,int bucket) {
        return isSampled(context, 0, bucket, 100);
    }

    public static boolean isInRange(Context context, int startBucket, int endBucket) {
        return isSampled(context,startBucket,endBucket,100);
    }

    /**
     * Buckets run from 1 to sampledTotal and bounds are inclusive, so a range ending at 0 matches
     * nothing and 0 to 100 matches every device.
     */
    public static boolean isSampled(Context context,int startSampled, int endSampled, int sampledTotal) {

        if ((sampledTotal <= 0) || (startSampled < 0) || (endSampled < 0) ||
                (startSampled > sampledTotal) || (endSampled > sampledTotal) || (startSampled > endSampled)) {
            throw new IllegalArgumentException("value must [0-" + sampledTotal + "] and rangeStart must <= rangeEnd." +
                    "rangeStart=" + startSampled + ",rangeEnd=" + endSampled);
        }
        
        if(endSampled == 0){
        	return false;
        }

        // The device's bucket comes from the CRC32 of its android id, cached per total.
        int bucket = 0;
        String cacheKey = "" + sampledTotal;
        Integer cached = bucketCache.get(cacheKey);
        if (cached == null) {
            CRC32 crc32 = new CRC32();
            String id = DeviceInfo.getAndroidId(context);
            if (id == null) {
                id = "NA";
            }

            crc32.update(id.getBytes());
            // Example: a CRC32 of 12345 with total 100 gives 45, then bucket 46, which
            // isInBucket(ctx, 50) accepts and isInRange(ctx, 47, 60) rejects. Devices without an
            // id all share the bucket of "NA".
            bucket = (int) (crc32.getValue() % sampledTotal);
            bucket++;
            bucketCache.put(cacheKey, bucket);
        } else {
            bucket = cached;
        }
        return (bucket > 0) && (bucket >= startSampled) && (bucket <= endSampled);
    }
}
