/*
 * Each test builds its input by hand: FlatBuffers tables, a deflated config file, stored tags or a
 * log request. It then reads the result back through the code under test or through the raw bytes,
 * so a change to a layout or an encoding shows up as a wrong value. The analytics and executor
 * tests depend on real time, through a fixed sleep and a latch.
 */
package app.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import app.assets.CompressedAssetLoader;
import app.executor.ScheduledTaskExecutor;
import app.rentatia.schema.ConfigWriter;
import app.sdk.SdkInfo;
import app.stats.AppInfo;

import analytics.upload.SimplifyLogRequest;
import com.google.flatbuffers.FlatBufferBuilder;
import keyword.report.KeywordReporter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import okio.Buffer;
import org.alex.analytics.AnalyticsConfig;
import org.alex.analytics.AnalyticsFactory;
import org.alex.analytics.biz.core.domain.LogData;
import org.bridevo.prefs.HttpConfigStore;
import org.garrobex.HttpClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Code that nothing calls yet does what its code says when called. */
@RunWith(RobolectricTestRunner.class)
public class UncalledCodeTest {

    @Test
    public void tablesReadBackThroughTheirOwnReaders() {
        FlatBufferBuilder a = new FlatBufferBuilder();
        a.finish(LongRecord.createTable(a, 7, a.createString("name"), 1234567890123L));
        LongRecord record = LongRecord.parseRoot(a.dataBuffer());
        assertEquals(7, record.getCount());
        assertEquals("name", record.getName());
        assertEquals(1234567890123L, record.getTimestamp());

        FlatBufferBuilder b = new FlatBufferBuilder();
        b.finish(TimedValue.createTimedValue(b, 42L, b.createString("value")));
        TimedValue timed = TimedValue.getRootAsTimedValue(b.dataBuffer());
        assertEquals(42L, timed.getLongAt4());
        assertEquals("value", timed.getStringAt6());

        FlatBufferBuilder r = new FlatBufferBuilder();
        // 18L is the nineteenth value after the builder, at zero-based position 18; the raw read
        // below checks that it lands in field slot 18.
        r.finish(ConfigWriter.createConfig(r, 0, 0, 0L, (short) 0, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 0, 0, 0, 18L,
                0, (short) 0, 0, 0, 0, false, false, false, false, false, false, 0, 0, 0, 0, 0, 0, 0,
                0L, 0L, 0, 0, (short) 0, 0, 0, (short) 0, 0));
        ByteBuffer config = r.dataBuffer();
        // In the FlatBuffers layout the buffer starts with an offset to the root table, counted
        // from that offset's own position.
        int table = config.position() + config.getInt(config.position());
        // The table's first int is a signed distance back to its vtable.
        int vtable = table - config.getInt(table);
        // Vtable entries start after two shorts (vtable size, table size), at two bytes per field.
        // Slot 18 therefore sits at vtable + 4 + 36 = vtable + 40 and holds the field's offset
        // within the table.
        assertEquals(18L, config.getLong(table + config.getShort(vtable + 4 + 2 * 18)));
    }

    @Test
    public void bundledConfigIsReadInSlotOrder() throws Exception {
        FlatBufferBuilder fb = new FlatBufferBuilder();
        int[] urls = new int[6];
        // Six distinct strings v0 to v5, so each AppInfo getter below can be matched to the slot
        // it reads.
        for (int i = 0; i < 6; i++) urls[i] = fb.createString("v" + i);
        fb.startTable(6);
        for (int i = 0; i < 6; i++) fb.addOffset(i, urls[i], 0);
        fb.finish(fb.endTable());
        byte[] table = fb.sizedByteArray();

        // The loader's file: format 2 and a version, the length, the CRC32, then raw deflate.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        CRC32 crc = new CRC32();
        crc.update(table);
        // The header is 1 + 4 + 2 + 4 = 11 bytes before the deflate data; writeShort keeps only
        // the low 16 bits of the length.
        out.write(2);
        out.writeInt(1);
        out.writeShort(table.length);
        out.writeInt((int) crc.getValue());
        // true selects raw deflate with no zlib header or checksum; 9 is the strongest compression
        // level.
        DeflaterOutputStream deflate = new DeflaterOutputStream(out, new Deflater(9, true));
        deflate.write(table);
        // finish writes the last compressed block into file; without it the copy below could miss
        // data.
        deflate.finish();
        File config = File.createTempFile("config", ".bin");
        try (FileOutputStream fos = new FileOutputStream(config)) {
            fos.write(file.toByteArray());
        }
        // From here the loader reads this temp file whatever path it is asked for.
        CompressedAssetLoader.setFileResolver((context, path) -> config);

        Application app = RuntimeEnvironment.getApplication();
        assertEquals("v0", AppInfo.getServerUrl(app));
        assertEquals("v1", AppInfo.getChannel(app));
        assertEquals("v2", AppInfo.getClientId(app));
        assertEquals("v3", AppInfo.getAdvertisementUrl(app));
        assertEquals("v4", AppInfo.getOldClientId(app));
        assertEquals("v5", AppInfo.getSimplifyUrl(app));
    }

    @Test
    public void atMostFiveStoredKeywordsGoIntoTheBundlePriorityKeysFirst() {
        Application app = RuntimeEnvironment.getApplication();
        SdkInfo.init(app);
        Bundle tags = new Bundle();
        tags.putString("channel", "store");
        tags.putString("competitor", "x");
        // Seven tags in all: channel, competitor, and k0 to k4.
        for (int i = 0; i < 5; i++) tags.putString("k" + i, "v" + i);
        // As the user-tag sync stores them (scheduling.JobScheduler).
        HttpConfigStore.putBundle(app, "loki_kws_pref", tags);

        Bundle bundle = new Bundle();
        KeywordReporter.putConfigTime(bundle, "99");
        assertEquals("99", bundle.getString("teltabex_utag_remote_config_time_s"));
        // Five of the seven keywords plus the config-time entry make 6, and the two keys asserted
        // next must be among those five.
        assertEquals(6, bundle.size());
        assertEquals("store", bundle.getString("teltabex_utag_key_channel"));
        assertEquals("x", bundle.getString("teltabex_utag_key_competitor"));
    }

    @Test
    public void simplifyLogBodyIsMaskedRawDeflateOfTheJson() throws Exception {
        SdkInfo.init(RuntimeEnvironment.getApplication());
        AnalyticsConfig config = new AnalyticsConfig() {
            public String getServerUrl() { return "https://collector.example"; }
            public String getAdvertisementServerUrl() { return ""; }
        };
        SimplifyLogRequest request = new SimplifyLogRequest(
                Collections.singletonList(new LogData(new JSONObject().put("e", 1))), "/s", "tok", 2, config);
        Buffer sink = new Buffer();
        request.writeBody(sink);
        // The length announced in advance must match the bytes actually written.
        assertEquals(request.getContentLength(), sink.size());
        byte[] body = sink.readByteArray();
        // Undoes the mask: every byte was XORed with 0x7F, and XOR with the same value restores
        // it.
        for (int i = 0; i < body.length; i++) body[i] ^= 0x7F;
        // Inflater(true) reads raw deflate, which matches a body with no zlib wrapper.
        JSONObject json = new JSONObject(new String(new InflaterInputStream(
                new java.io.ByteArrayInputStream(body), new Inflater(true)).readAllBytes()));
        assertEquals("tok", json.getString("token_id"));
        // The request was built with 2, and the body carries rc 3.
        assertEquals(3, json.getInt("rc"));
        assertEquals(1, json.getJSONArray("data").getJSONObject(0).getInt("e"));
    }

    @Test
    public void aRetriedAnalyticsStartKeepsOneRequestListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkInfo.init(app);
        // Without a config class the start fails at once and again in the retry two seconds later.
        AnalyticsFactory.register(app, null);
        // Three seconds covers the first attempt and the retry two seconds after it.
        Thread.sleep(3000);
        // listeners is a private static field, read by reflection with a null target.
        Field listeners = HttpClient.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // One listener after two start attempts: the retry must not add a second.
        assertEquals(1, ((List<?>) listeners.get(null)).size());
    }

    @Test
    public void aRepeatingTaskKeepsRunningAfterItThrows() throws Exception {
        CountDownLatch runs = new CountDownLatch(3);
        // The task throws on every run; reaching three runs shows the schedule carries on past
        // each exception.
        new ScheduledTaskExecutor("test", false).scheduleWithDelay(() -> {
            runs.countDown();
            throw new IllegalStateException();
        }, 0, 10);
        // await returns false if five seconds pass first, failing the test instead of hanging.
        assertTrue(runs.await(5, TimeUnit.SECONDS));
    }
}
