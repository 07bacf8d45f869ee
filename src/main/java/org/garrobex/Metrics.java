package org.garrobex;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.network.NetworkUtil;

import java.net.InetAddress;
import java.util.List;

/**
 * <pre>
 *
 * 网络请求的性能参数
 *
 * </pre>
 *
 */
public class Metrics {

    /**
     * The task name
     */
    private String sdkName = "zeus";
    private boolean done;
    private String baseUrl;

    /**
     * Request payload size
     */
    private long payloadSize = -1;
    private long dnsTime;

    /**
     * Result code and http code, joined by '_'
     */
    private String resultCode = String.valueOf(0);

    /**
     * Request id
     */
    private String requestId;

    /**
     * Content length of the response body
     */
    private long responseSize = -1;

    private long assembleTime = -1;

    /**
     * From enqueue to the request sent
     */
    private long firstByteTime = -1;

    /**
     * From the request sent to the response received, in milliseconds.
     */
    private long readTime = -1;

    /**
     * Total elapsed milliseconds
     */
    private long totalElapsed = -1;

    /**
     * Elapsed realtime at start
     */
    private long startElapsed = -1;

    /**
     * Send elapsed time
     */
    private long sendElapsed = -1;

    public Metrics(Context ctx) {
        context = ctx;
    }

    /**
     * Start timestamp
     */
    private long startWall = -1;
    private final Context context;

    /**
     * Enter queue time
     */
    private long enqueueTime = -1;

    /**
     * Time since the response was recorded
     */
    private long parseTime = -1;
    private long responseStamp = -1;
    private int urlLength = -1;
    private StringBuilder trace = new StringBuilder();
    private List<InetAddress> addresses;
    private Throwable error;
    private int networkType;

    public Throwable getError() {
        return error;
    }

    public void setPayloadSize(long size) {
        // First positive size wins; later calls are ignored once payloadSize is above 0.
        if (payloadSize <= 0) {
            payloadSize = size;
        }
    }

    public void recordResponse(okhttp3.Response response) {
        // Both stamps are read from the okhttp response, so readTime is their difference, e.g.
        // 1500 - 1200 = 300.
        long startReceiveTime = response.sentRequestAtMillis();
        long endReceiveTime = response.receivedResponseAtMillis();
        readTime = endReceiveTime - startReceiveTime;

        // Only valid after markEnqueued; otherwise firstByteTime stays -1 and finish may fill it.
        if (enqueueTime > 0L) {
            firstByteTime = startReceiveTime - enqueueTime;
        }
        // Elapsed-realtime stamp that finish measures parseTime from.
        responseStamp = SystemClock.elapsedRealtime();
        // A non-empty header value overrides the id set earlier from the user agent.
        String requestIdFromHeader = response.headers().get("lodId");
        if (!TextUtils.isEmpty(requestIdFromHeader)) {
            requestId = requestIdFromHeader;
        }
    }

    public void setAddresses(List<InetAddress> addresses) {
        this.addresses = addresses;
    }

    public void setSdkName(String sdkName) {
        // Null or empty names keep the default.
        if (!TextUtils.isEmpty(sdkName)) {
            this.sdkName = sdkName;
        }
    }

    /**
     * Assigns error.
     */
    public void setError(Throwable error) {
        this.error = error;
    }

    /**
     * Returns network type
     */
    public int getNetworkType() {
        return networkType;
    }

    /**
     * Set the response body length.
     */
    public void setResponseSize(long responseSize) {
        this.responseSize = responseSize;
    }

    public void setUrl(String url) {
        if (url != null) {
            // Length is counted in bytes of the platform default charset, not in characters.
            urlLength = url.getBytes().length;
            baseUrl = url;
            if (url.contains("?")) {
                baseUrl = baseUrl.substring(0, baseUrl.indexOf('?'));
            }
        }
    }

    public long getParseTime() {
        return parseTime;
    }

    public void setAssembleTime(long assembleTime) {
        this.assembleTime = assembleTime;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Returns the sdk's name
     */
    public String getSdkName() {
        return sdkName;
    }

    public void setDnsTime(long dnsTime) {
        this.dnsTime = dnsTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns the url without its query
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Add traces
     */
    public void addTrace(String event) {
        // Entries are joined as event/millis with '_', e.g. "as0/100_as1/105".
        if (trace.length() > 0) {
            trace.append('_');
        }
        trace.append(event).append('/').append(System.currentTimeMillis());
    }

    /**
     * Returns total size (payload + url)
     */
    public long getTotalSize() {
        // Unset values of -1 count as zero, so an unset url and payload give 0.
        return Math.max(0, urlLength) + Math.max(0L, payloadSize);
    }

    /**
     * Marks the start time
     */
    public void markStart() {
        // Elapsed realtime is kept for durations because it is unaffected by wall clock changes.
        startElapsed = SystemClock.elapsedRealtime();
        startWall = System.currentTimeMillis();
    }

    /**
     * Returns the response body length
     */
    public long getResponseSize() {
        return responseSize;
    }

    /**
     * Returns the request ID (tag)
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns the client code and server code.
     */
    public String getResultCode() {
        return resultCode;
    }

    public long getFirstByteTime() {
        return firstByteTime;
    }

    public long getReadTime() {
        return readTime;
    }

    /**
     * Returns the total elapsed time.
     */
    public long getTotalElapsed() {
        return totalElapsed;
    }

    /**
     * Finish the whole request process.
     */
    public final void finish() {
        // Values left at -1 mean the matching mark was never reached.
        if (startElapsed > 0L) {
            totalElapsed = SystemClock.elapsedRealtime() - startElapsed;
        }
        if (responseStamp >= 0L) {
            parseTime = SystemClock.elapsedRealtime() - responseStamp;
        }
        // A failure before any response leaves firstByteTime at -1; here it falls back to the time
        // since enqueue.
        if (-1L == firstByteTime && enqueueTime > 0L) {
            firstByteTime = System.currentTimeMillis() - enqueueTime;
        }
    }

    /**
     * Mark this metrics with enqueued timestamp.
     */
    public void markEnqueued() {
        // Wall clock time, so differences taken with recordResponse stamps assume those stamps use
        // the same clock.
        enqueueTime = System.currentTimeMillis();
        if (startElapsed > 0L) {
            this.sendElapsed = SystemClock.elapsedRealtime() - startElapsed;
        }
        // Network type is captured at enqueue, not when the response arrives.
        networkType = NetworkUtil.getNetworkType(context);
    }

    /**
     * Returns the send elapsed time
     */
    public long getSendElapsed() {
        return sendElapsed;
    }

    public long getAssembleTime() {
        return assembleTime;
    }

    /**
     * Returns the dns lookup time
     */
    public long getDnsTime() {
        return dnsTime;
    }

    public void markDone() {
        done = true;
    }

    public boolean isCancelled() {
        // Cancellation is detected only through the stored error type.
        return error instanceof CancelledException;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
