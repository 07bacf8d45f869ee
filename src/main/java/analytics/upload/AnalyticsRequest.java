/*
 * Builds and streams one compressed analytics upload for an UploadBatch. writeBody calls
 * buildBody, which encrypts flagged payloads with a fresh random AES key and IV, encrypts that key
 * with a tagged public key, and lays out three length-prefixed sections followed by the raw
 * payload bytes. buildHeader must run before buildEncryptedHeader, because it fills requestInfo,
 * which the latter reads. writeBody wraps the body in a small frame of lengths, CRCs and batch
 * metadata, sends it all through a raw deflate stream, and reports the buffered size to the tracer
 * given by setTracker. The remaining overrides supply the URL, keys and identifiers to the
 * NetworkRequest base.
 */
package analytics.upload;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import app.buffers.TableBuilder;
import analytics.device.Crypto.CipherUtils;
import analytics.device.Crypto.CryptoUtils;
import app.report.ReportBuilder;
import app.report.ReportUtils;
import app.request.NetworkRequest;
import app.request.RequestBundle;
import app.request.TaggedBytes;
import app.stats.AppInfo;
import app.stats2.PackageUtils;
import app.tables.ByteIntBuilder;
import app.tables.FlagsBuilder;
import app.tables.IntBoolBuilder;
import app.tables.IntPairBuilder;
import app.tables.LargeRecordBuilder;
import app.tables.MixedRecordBuilder;
import app.tables.OctetBuilder;
import app.tables.QuadIntBuilder;
import app.versions.VersionConstants;
import org.alex.analytics.AnalyticsConfig;
import org.garrobex.Flags;
import org.garrobex.HttpClient;
import org.garrobex.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AnalyticsRequest extends NetworkRequest {

    /**
     * The batch whose payloads, name, type and flags are serialized into the body.
     */
    private UploadBatch payload;
    /**
     * Null until buildHeader runs; buildEncryptedHeader reads its config, info and options.
     */
    private RequestBundle requestInfo;
    /**
     * Set by setTracker and used only to record the request size; while it is null, no size is
     * recorded.
     */
    private HttpClient client;
    private AnalyticsConfig config;
    /**
     * Overwritten in the constructor with payload.getFlags(), then written as a single byte in
     * writeBody's frame.
     */
    private int compressionType = 0;
    /**
     * 1 selects the alternative URL in getUrl; any other value selects the primary one.
     */
    private int urlType;

    /**
     * Defaults urlType to 0, so getUrl returns the primary URL.
     */
    public AnalyticsRequest(Context context, AnalyticsConfig config, UploadBatch payload) {
        this(context, config, payload, 0);
    }

    public AnalyticsRequest(Context context, AnalyticsConfig config, UploadBatch payload, int urlType) {
        super(context);
        this.payload = payload;
        this.config = config;
        compressionType = payload.getFlags();
        this.urlType = urlType;
    }

    /**
     * Shared by all instances; it supplies a fresh IV for each body.
     */
    private static SecureRandom random = new SecureRandom();

    /**
     * Returns the body laid out as int length plus key table, int length plus plain header, int
     * length plus encrypted header (or a single int 0), then every payload's bytes back to back.
     * If writing to the in-memory stream throws, it returns an empty array.
     */
    private byte[] buildBody() {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DataOutputStream bytesOutput = new DataOutputStream(output);

        // One key per body, shared by every encrypted payload and by the encrypted header.
        byte[] keyBytes = CryptoUtils.generateKey();

        Cipher cipher;
        byte[] iv = null;

        // When AES/CBC is unavailable, cipher stays null, and payloads that ask for encryption are
        // sent empty further down.
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            cipher = null;
        }

        if (cipher != null) {
            try {
                // The IV is one cipher block long, which is 16 bytes for AES.
                iv = new byte[cipher.getBlockSize()];
                random.nextBytes(iv);

                IvParameterSpec spec = new IvParameterSpec(iv);
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

                // A failed init is swallowed and leaves the cipher non-null but uninitialized; the
                // later doFinal calls then throw and fall into their own catch blocks.
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, spec);
            } catch (Exception e) {
            }
        }

        TableBuilder builder = new TableBuilder();

        // positions collects each entry table's offset. payloadOffset is the start of each payload
        // inside the trailing region: for payloads of 10 and 32 bytes it takes the values 0, then
        // 10, and ends at 42.
        List<BaseRequest> requests = payload.getPayloads();
        int requestCount = requests.size();
        int[] positions = new int[requestCount];
        byte[][] allContents = new byte[requestCount][];
        int index = 0;
        int payloadOffset = 0;
        for (BaseRequest request : requests) {
            String name = request.getName();
            byte[] contents = request.toBytes();
            // A null result becomes an empty array, so that the length and the write below never
            // see null.
            if ((contents == null || contents.length == 0) && contents == null) {
                contents = new byte[0];
            }
            boolean requireEncrypt = request.shouldEncrypt();
            // When encryption fails or no cipher exists, the payload is dropped rather than sent
            // as is, and the flag is cleared so that its entry is not marked encrypted.
            if (requireEncrypt) {
                if (cipher != null) {
                    try {
                        // doFinal returns the cipher to its initialized state, so each payload is
                        // encrypted from the same key and IV.
                        contents = cipher.doFinal(contents);
                    } catch (Exception e) {

                        contents = new byte[0];
                        requireEncrypt = false;
                    }
                } else {
                    contents = new byte[0];
                    requireEncrypt = false;
                }
            }

            int nameOffset = ReportUtils.writeString(builder, name);
            // Each entry records the name, the start offset in the trailing region, the length and
            // the encrypted flag; readers use these to slice allContents out of the body.
            int entryOffset = IntBoolBuilder.createTable(builder, nameOffset, payloadOffset, contents.length, requireEncrypt);

            payloadOffset += contents.length;
            positions[index] = entryOffset;
            allContents[index] = contents;
            index++;
        }

        // The built-in key parameters are the default. A non-null result from the cached
        // "alex_public_key" file, looked up with the default tag, replaces them.
        TaggedBytes keyParams = VersionConstants.header;
        TaggedBytes newKeyParams = ReportUtils.readCachedFile(getContext(), "alex_public_key", keyParams.tag);
        if (null != newKeyParams) {
            keyParams = newKeyParams;
        }

        // The AES key is encrypted with the selected key data. The key and the IV are both
        // Base64-encoded without padding or line wraps.
        byte[] encryptedKey = CipherUtils.encrypt(keyParams.data, keyBytes);
        String key = Base64.encodeToString(encryptedKey, Base64.NO_PADDING | Base64.NO_WRAP);
        String ivString = Base64.encodeToString(iv, Base64.NO_PADDING | Base64.NO_WRAP);

        // 将加密过的密钥索引和密钥本身系列化
        int keySection = ByteIntBuilder.createTable(builder, (byte) 1, (byte) 1, ReportUtils.writeString(builder, key), keyParams.tag, ReportUtils.writeString(builder, ivString));

        // The vector lists the entry tables in payload order, which is the same order in which
        // allContents is written at the end.
        int positionsVector = IntPairBuilder.createVector(builder, positions);

        // 组成加密部分
        int keyTable = IntPairBuilder.createTable(builder, keySection, positionsVector);
        // The key table becomes the root of this first section.
        builder.finish(keyTable);

        // Only the finished table bytes are kept, not the builder's whole backing array.
        byte[] header = extractBytes(builder);

        try {

            // DataOutputStream writes each length as a 4-byte big-endian int ahead of its section.
            bytesOutput.writeInt(header.length);
            bytesOutput.write(header);

            // Besides returning the plain header, this call sets requestInfo, which
            // buildEncryptedHeader needs.
            header = buildHeader();

            bytesOutput.writeInt(header.length);
            bytesOutput.write(header);

            // When no encrypted header is needed, a zero length takes the section's place, so
            // readers always find three length fields.
            if (payload.needsEncryptedHeader()) {
                header = buildEncryptedHeader(cipher);

                bytesOutput.writeInt(header.length);
                bytesOutput.write(header);
            } else {
                bytesOutput.writeInt(0);
            }

            // Payloads are written with no separators; only the offsets and lengths in the key
            // table mark their bounds.
            for (byte[] file : allContents) {
                bytesOutput.write(file);
            }

        } catch (IOException e) {
            return new byte[0];
        }
        return output.toByteArray();
    }

    /**
     * Fetches the report into requestInfo, then builds a table of the SDK level, package name,
     * channel, SDK code, app version, host, device id and user agent.
     */
    private byte[] buildHeader() {
        requestInfo = ReportBuilder.buildReport(getContext(), this);

        RequestBundle.Info info = requestInfo.info;
        RequestBundle.Config conf = requestInfo.config;

        TableBuilder builder = new TableBuilder();

        int root = OctetBuilder.createTable(builder,
                Build.VERSION.SDK_INT,

                ReportUtils.writeString(builder, getContext().getPackageName()),
                ReportUtils.writeString(builder, info.channel),
                info.sdkCode,
                ReportUtils.writeString(builder, info.appVersion),

                ReportUtils.writeString(builder, conf.host),

                ReportUtils.writeString(builder, info.deviceId),
                ReportUtils.writeString(builder, info.userAgent)

        );

        builder.finish(root);
        return extractBytes(builder);
    }

    /**
     * Copies getLength bytes from the backing array, starting at the buffer's current position, so
     * the result holds just the finished table.
     */
    private static byte[] extractBytes(TableBuilder builder) {
        ByteBuffer output = builder.getBuffer();
        byte[] outputBuffer = output.array();
        int offset = output.position();
        int count = builder.getLength();
        byte[] result = new byte[count];
        System.arraycopy(outputBuffer, offset, result, 0, count);
        return result;
    }

    /**
     * Builds config, info and options tables plus the Base64 of the encrypted report, all under
     * one root. A null or uninitialized cipher makes doFinal throw; the throw is caught and an
     * empty array is returned.
     */
    private byte[] buildEncryptedHeader(Cipher cipher) {
        TableBuilder builder = new TableBuilder();
        RequestBundle.Config conf = requestInfo.config;
        int configTable = LargeRecordBuilder.createTable(builder,
                ReportUtils.writeString(builder, conf.path),
                conf.secure,
                conf.kind,
                conf.level,

                ReportUtils.writeString(builder, conf.user),
                ReportUtils.writeString(builder, conf.password),
                ReportUtils.writeString(builder, conf.realm),

                System.currentTimeMillis(),
                conf.retries,

                conf.port,
                conf.maxSize,
                ReportUtils.writeString(builder, Build.VERSION.RELEASE),
                conf.debug,
                conf.trace
                , 0L
                , 0L, 0

        );

        RequestBundle.Info info = requestInfo.info;
        List<String> tags = info.tags;
        // 0 stands for "no tags vector" when info.tags is null.
        int tagsVector = 0;
        if (null != tags) {
            int tagCount = tags.size();
            int[] tagPositions = new int[tagCount];
            for (int i = 0; i < tagCount; i++) {
                // Each tag string is written before the vector, because the vector stores the
                // strings' offsets.
                tagPositions[i] = ReportUtils.writeString(builder, tags.get(i));
            }

            tagsVector = MixedRecordBuilder.createVector(builder, tagPositions);
        }

        int infoTable = MixedRecordBuilder.createTable(builder,
                ReportUtils.writeString(builder, "alexAnalytics"),
                ReportUtils.writeString(builder, info.imei),
                ReportUtils.writeString(builder, info.token),
                info.startTime,
                info.endTime,

                info.flags,
                tagsVector,
                ReportUtils.writeString(builder, info.locale),
                ReportUtils.writeString(builder, info.region)

        );

        RequestBundle.Options options = requestInfo.options;

        int optionsTable = FlagsBuilder.createTable(builder,
                0,
                options.enabled,
                options.verbose,
                0,
                options.level

        );

        // The report body is encrypted with the same cipher, key and IV as the payloads.
        byte[] body = ReportUtils.buildPayload(this);

        try {
            byte[] encrypted = cipher.doFinal(body);

            // The ciphertext is stored as a Base64 string field, not as raw bytes.
            String encryptedBody = Base64.encodeToString(encrypted, Base64.NO_PADDING | Base64.NO_WRAP);

            int bodyOffset = ReportUtils.writeString(builder, encryptedBody);

            int root = QuadIntBuilder.createTable(builder, configTable, infoTable, optionsTable, bodyOffset);
            builder.finish(root);

            return extractBytes(builder);
        } catch (Exception e) {
        }
        return new byte[0];
    }

    /**
     * Returns an empty array; the real body is produced by writeBody.
     */
    @Override
    protected byte[] getRawBody() {
        return new byte[0];

    }

    @Override
    protected Flags createLogger() {
        return Flags.defaults().addFlag(13312);
    }

    @Override
    public byte getVersion() {
        return 8;
    }

    @Override
    public byte getKey() {
        return (byte) 0x7F;
    }

    @Override
    public byte[] getExtraBytes() {
        return PackageUtils.getSignatureBytes(getContext());
    }

    @Override
    public String getAppKey() {
        return config.getOldClientID();
    }

    @Override
    public String getSecret() {
        return config.getFakeIp();
    }

    @Override
    public String getUrl() {
        // With the special package installed, both URLs come from AppInfo; otherwise they come
        // from config. In either case urlType 1 picks the second URL, while 0, 2 or any other
        // value picks the first.
        if (AppInfo.isSpecialPackageInstalled(getContext())) {
            if (urlType == 0 || urlType != 1) {
                return AppInfo.getVersionName();
            }
            return AppInfo.getFakeIp();
        }
        if (urlType == 0 || urlType != 1) {
            return config.getServerUrl();
        }
        return config.getAdvertisementServerUrl();
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return config.getVersionName();
    }

    /**
     * Writes a frame through raw deflate at best compression: two leading bytes, the body length,
     * the body CRC32, the package-name CRC32, the version code, the flags byte, the name, the
     * type, then the body. The deflater is ended even when a write throws.
     */
    @Override
    public void writeBody(okio.BufferedSink sink) throws IOException {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        try {
        DeflaterOutputStream deflaterOutput = new DeflaterOutputStream(sink.outputStream(), deflater);

        DataOutputStream output = new DataOutputStream(deflaterOutput);
        byte[] body = buildBody();
        if (body != null) {
            String url = getUrl();
            CRC32 crc32 = new CRC32();
            crc32.update(body);
            // Casting the 32-bit CRC to int keeps its bit pattern; for example, 0xFFFFFFFF becomes
            // -1.
            int bodyCrc = (int) crc32.getValue();

            output.writeByte(0x8);

            output.writeByte(0);

            output.writeInt(body.length);
            output.writeInt(bodyCrc);

            crc32.reset();
            String packageName = getContext().getPackageName();
            // getBytes uses the platform default charset.
            crc32.update(packageName.getBytes());
            int packageNameCrc = (int) crc32.getValue();
            output.writeInt(packageNameCrc);
            int versionCode = app.device.AppInfo.getVersionCode(getContext());
            output.writeInt(versionCode);
            output.writeByte(compressionType);

            String name = payload.getName();
            if (name == null) {
                name = "";
            }
            // writeBytes writes the low byte of each char with no length prefix or terminator, so
            // the name's length is not recorded in the frame.
            output.writeBytes(name);
            output.writeInt(payload.getType());
            output.write(body);
            output.flush();
            // finish pushes the remaining compressed data into the sink, which must happen before
            // the buffer size is read.
            deflaterOutput.finish();

            // The size is read from the sink's buffer before the flush empties it.
            long size = sink.buffer().size();
            if (client != null) {
                Tracer tracer = client.getTracer();
                if (tracer != null) {
                    tracer.recordRequestSize(url, size);
                }
            }
            sink.flush();
        }
        } finally {
            // Releases the native deflater memory, also when a write fails; it is not reused.
            deflater.end();
        }
    }

    @Override
    public String getName() {
        return "alexAnalytics";
    }

    @Override
    public String getNetworkName(Context context) {
        return config.getChannel();
    }

    @Override
    public List<String> getDnsServers(Context context) {
        return config.getTags();
    }

    @Override
    public String getDeviceId(Context context) {
        return config.getClientID();
    }

    @Override
    public String getCarrierName(Context context) {
        return "";
    }

    @Override
    public void onConfigure(okhttp3.Request.Builder builder) {
        builder.addHeader("Content-Encoding", "gzip");
    }

    @Override
    public void setTracker(HttpClient client) {
        this.client = client;
    }

}
