/*
 * Sends log entries as a compressed, masked JSON body. The constructor builds the body once:
 * identifiers and the log data go into a JSON object, which is raw-deflated and then XOR-masked
 * into memory. writeBody and getContentLength both use that stored array.
 */
package analytics.upload;

import app.gamecenter.io.XorOutputStream;
import app.report.ReportUtils;
import app.request.BodyRequest;
import app.sdk.SdkInfo;
import app.stats2.DeviceInfo;
import okhttp3.MediaType;
import org.alex.analytics.AnalyticsConfig;
import org.alex.analytics.biz.core.domain.LogData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class SimplifyLogRequest extends BodyRequest {

    private String path;
    private String tokenId;
    private int retryCount;
    private AnalyticsConfig config;
    private byte[] body;

    private final byte mask = (byte) 0x7F;

    public SimplifyLogRequest(List<LogData> data, String path, String tokenId, int retryCount, AnalyticsConfig config) {
        // Starts out empty, so an IOException during the build leaves a zero-length body.
        body = new byte[0];

        try {
            this.path = path;
            this.config = config;
            this.retryCount = retryCount;
            this.tokenId = tokenId;
            this.body = buildBody(data);
        } catch (IOException e) {
        }

    }

    private byte[] buildBody(List<LogData> data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        DeflaterOutputStream deflaterOutput = new DeflaterOutputStream(new XorOutputStream(out, mask), deflater);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", SdkInfo.getSessionId());
            jsonObject.put("ocid", SdkInfo.getInstallId());
            jsonObject.put("aid", DeviceInfo.readSecureSetting(SdkInfo.getContext()));
            jsonObject.put("pkg_name", SdkInfo.getContext().getPackageName());
            jsonObject.put("token_id", tokenId);
            jsonObject.put("vc", SdkInfo.getVersionCode());
            jsonObject.put("nt", DeviceInfo.getNetworkType(SdkInfo.getContext()));
            // Sends the attempt number: a retryCount of 0 is sent as 1.
            jsonObject.put("rc", retryCount + 1);
            jsonObject.put("os_type", "1");
            jsonObject.put("app_id", SdkInfo.getAppId());
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                jsonArray.put(data.get(i).getData());
            }
            jsonObject.put("data", jsonArray);
        } catch (JSONException e) {

        }
        // The stream chain is deflate, then XOR, then the byte array; the JSON is compressed first
        // and the compressed bytes are masked. A JSONException above still sends whatever fields
        // were put before it.
        deflaterOutput.write(jsonObject.toString().getBytes());
        deflaterOutput.flush();
        deflaterOutput.finish();
        // Frees the deflater's native memory after finish has written everything.
        deflater.end();
        return out.toByteArray();
    }

    @Override
    public String getUrl() {
        // path is appended to the base URL as is, with no separator added.
        String url = config.getSimplifyServerUrl() + path;
        url = ReportUtils.buildRequestUrl(SdkInfo.getContext(), url);
        return url;
    }

    @Override
    public void writeBody(okio.BufferedSink sink) throws IOException {
        sink.write(body);
        sink.flush();
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long getContentLength() {
        return body.length;
    }

    @Override
    public String getName() {
        return "simplify_channel";
    }

}
