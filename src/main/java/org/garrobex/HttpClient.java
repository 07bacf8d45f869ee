/*
 * Runs one HTTP request through okhttp, either on the calling thread with execute or
 * asynchronously with enqueue, and records its timings and sizes in a Metrics object tied to the
 * request. The constructor builds a process-wide base client once, then derives a per-request
 * client that adds the app Request as an interceptor and a DNS resolver that times lookups. Both
 * paths build the okhttp request from the app Request and check a cancelled flag between steps.
 * Responses below status 400 go through handleResponse, which parses them and calls the callback.
 * Outcomes are also reported to static MetricsCallback listeners, which are skipped when the
 * recorded error is a CancelledException.
 */
package org.garrobex;

import android.content.Context;
import android.os.SystemClock;

import app.dns.DnsManager;
import app.dns.DnsResolver;
import app.network.NetworkUtil;
import app.parser.ResponseHandler;
import app.report.SessionStatStore;
import app.util.UserAgentProvider;
import app.request.Request;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Http client!
 *
 */
public class HttpClient<T> {

    private final Context context;
    private Tracer tracer;
    /**
     * When true, checkCancelled throws CancelledException at each checkpoint, which stops the call
     * before its next step.
     */
    private boolean cancelled;
    private Request request;
    private ResponseHandler<T> parser;
    /**
     * Per-request client derived from sharedClient in buildClient; it carries the request
     * interceptor and a MetricsDns bound to this instance's metrics.
     */
    private OkHttpClient client;
    /**
     * A new AsyncCall is created by each enqueue, so its retry count starts at zero for each
     * enqueue.
     */
    private AsyncCall asyncCall;
    private Metrics metrics;
    /**
     * Read only by AsyncCall, so only enqueue can retry; execute never retries.
     */
    private boolean retryOnFailure;
    /**
     * Built by the first constructor to run and reused by every instance; per-request clients copy
     * its settings through newBuilder, which also shares its connection pool and dispatcher.
     */
    private static OkHttpClient sharedClient;
    /**
     * Static and guarded by synchronizing on the list itself; every HttpClient instance reports to
     * the same listeners.
     */
    private static final List<MetricsCallback> listeners = new ArrayList<>();

    /**
     * Constructs an {@link HttpClient} with given request
     */
    public HttpClient(final Context ctx, Request request, ResponseHandler<T> parser) {
        // No retry and no client customization.
        this(ctx, request, parser, false, null);
    }

    public HttpClient(final Context ctx, Request request, ResponseHandler<T> parser,
                      boolean retryOnFailure, ClientConfigurer clientConfigurer) {
        context = ctx;
        this.retryOnFailure = retryOnFailure;
        this.parser = parser;
        this.request = request;
        metrics = new Metrics(ctx);
        // Links the parser, the request, this client and the metrics to each other before any call
        // is made.
        parser.bindRequest(request);
        request.setTracker(this);
        request.setMonitor(metrics);
        metrics.setSdkName(request.getName());

        // Builds the shared base client: 10 s connect, 20 s write and 30 s read timeouts,
        // redirects followed, and connection failures retried by okhttp itself.
        if (sharedClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession sslSession) {
                            // Delegates to the platform's default HTTPS hostname verifier.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                        }
                    })
                    .retryOnConnectionFailure(true)
                    ;
            // If build throws AssertionError, the same builder is built again with only the
            // COMPATIBLE_TLS connection spec.
            try {
                sharedClient = builder.build();
            } catch (AssertionError e) {
                builder.connectionSpecs(Collections.unmodifiableList(Collections.singletonList(okhttp3.ConnectionSpec.COMPATIBLE_TLS)));
                sharedClient = builder.build();
            }
        }
        // Must come after sharedClient is set, because buildClient derives from it.
        client = buildClient(request, metrics, clientConfigurer);

        // Registers the per-request client's Dns with DnsManager; this is the MetricsDns from
        // buildClient unless the configurer replaced it.
        DnsManager.register(client.dns());
    }

    private HttpUrl applyScheme(HttpUrl httpUrl) {
        return httpUrl;
    }

    static OkHttpClient buildClient(final Request request, Metrics metrics, ClientConfigurer clientConfigurer) {
        // The configurer runs after the interceptor and Dns are set, so its changes apply on top
        // of them.
        OkHttpClient.Builder builder = sharedClient.newBuilder().addInterceptor(request).dns(new MetricsDns(metrics));

        if (clientConfigurer != null) {
            clientConfigurer.configure(builder);
        }
        return builder.build();
    }

    /**
     * Records the URL in metrics (setUrl also derives the base URL that MetricsDns later uses).
     * Forms the User-Agent and forces a network fetch that bypasses the cache.
     */
    private okhttp3.Request buildRequest(Request request) throws IOException {
        HttpUrl httpUrl = applyScheme(request.getHttpUrl());
        metrics.setUrl(httpUrl.toString());
        String userAgent = UserAgentProvider.getUserAgent();
        String extra = request.getExtra();
        if (extra != null) {
            // Example: user agent "UA" with extra "x" becomes "UA_x".
            userAgent += '_' + extra;
        }
        // The user-agent string is the initial request id; recordResponse replaces it when a
        // non-empty lodId header arrives.
        metrics.setRequestId(userAgent);

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl)
                .cacheControl(okhttp3.CacheControl.FORCE_NETWORK)
                .removeHeader("User-Agent")
                .header("User-Agent", userAgent);
        // The request configures the builder, then reset, start and finish run in that order
        // before build, so whatever they put on the builder is part of the built request.
        request.configure(builder);
        request.reset();
        request.start(context, builder);
        request.finish();
        return builder.build();
    }

    /**
     * Resolves through the system DNS, passes the addresses through DnsResolver keyed by the
     * metrics' base URL, and stores the lookup time and the final addresses in metrics.
     */
    static class MetricsDns implements Dns {

        private final Metrics metrics;

        public MetricsDns(Metrics met) {
            metrics = met;
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                long startTime = SystemClock.elapsedRealtime();
                List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
                addresses = DnsResolver.resolve(metrics.getBaseUrl(), hostname, addresses);
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                metrics.setDnsTime(elapsed);
                metrics.setAddresses(addresses);
                return addresses;
            } catch (Throwable e) {
                // Any failure, including one from DnsResolver, becomes an UnknownHostException so
                // okhttp treats it as a lookup failure; only the message is kept, not the cause.
                throw new UnknownHostException(e.getMessage());
            }
        }
    }

    static void reportFailure(Request request, okhttp3.Response response, final okhttp3.Request okRequest, final Metrics metrics, Exception e) {
    }

    /**
     * Null listeners and ones already present (by equals) are ignored.
     */
    public static void addListener(MetricsCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Any status from 400 up counts as an error; everything below, including 3xx, is treated as
     * success.
     */
    final static boolean isErrorStatus(int code) {
        return code >= 400;
    }

    /**
     * Finalizes timings with finish and sets the result code, then calls each listener under the
     * lock on the current thread.
     */
    private static void notifyListeners(Metrics metrics, Response response) {
        if (metrics.isCancelled()) {
            return;
        }
        metrics.finish();
        // Result code is "code_httpCode", e.g. "-2_404".
        metrics.setResultCode(response.code + "_" + response.httpCode);
        synchronized (listeners) {
            for (MetricsCallback listener : listeners) {
                listener.onMetrics(metrics);
            }
        }
    }

    /**
     * @throws CancelledException if request has been cancelled.
     */
    private void checkCancelled() throws CancelledException {
        if (cancelled) {
            throw new CancelledException();
        }
    }

    /**
     * okhttp callback for one enqueue; start can run a second time from onFailure for the single
     * retry, reusing the same callback and metrics.
     */
    private class AsyncCall implements Callback {

        private OkHttpClient client;
        private Request request;
        private Context context;
        /**
         * 异常自动重试
         */
        private int retryCount;
        private Call okCall;
        private ResultCallback<T> callback;
        private boolean retryOnFailure;
        private Tracer tracer;

        AsyncCall(Context context, Request request, Tracer tracer, OkHttpClient client, ResultCallback<T> callback, boolean retryOnFailure) {
            this.callback = callback;
            this.client = client;
            this.retryOnFailure = retryOnFailure;
            this.context = context;
            this.request = request;
            this.tracer = tracer;
        }

        void start() {
            // Each addTrace appends a step marker with a timestamp, so the trace shows how far
            // start got before a failure.
            metrics.addTrace("as0");
            try {
                checkCancelled();
                metrics.addTrace("as1");
                // This is the same Request object that enqueue passed in as request.
                HttpClient.this.request.prepare();
                metrics.addTrace("as2");
                okhttp3.Request req = buildRequest(request);
                metrics.addTrace("as3");
                RequestBody body = req.body();
                metrics.addTrace("as4");
                if (body != null) {
                    long length = body.contentLength();
                    // Only positive lengths are recorded, so -1 (unknown) and 0 are skipped;
                    // setPayloadSize keeps the first positive value, so a retry does not overwrite
                    // it.
                    if (length > 0) {
                        metrics.setPayloadSize(length);
                    }
                }
                metrics.addTrace("as5");
                // Checked again after request building, just before the call is handed to okhttp.
                checkCancelled();
                metrics.addTrace("as6");
                okCall = client.newCall(req);
                metrics.addTrace("as7");
                // Results arrive later on okhttp's dispatcher threads through onResponse or
                // onFailure.
                okCall.enqueue(this);
                metrics.addTrace("as8");
            } catch (Exception e) {
                metrics.addTrace("ase");
                // Failures before enqueue reach onFailure with a null call and can take the one
                // retry like any other failure.
                onFailure(null, new IOException(e));
            }
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) throws IOException {
            metrics.addTrace("asr0");
            try {
                handleResponse(callback, response);
            } catch (IOException e) {
                metrics.addTrace("asre");
                // Every IO error, a cancellation or not, goes to the failure path, since okhttp does
                // not report one thrown after it handed over the response.
                onFailure(call, e);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) { // notifies failure and retries
            metrics.addTrace("ase0");
            // One retry after a failure, when asked for and the network is up.
            if (retryOnFailure && retryCount < 1 && NetworkUtil.isConnected(context)) {
                // A CancelledException passed in directly is not retried.
                if (e instanceof CancelledException) { // Don't retry it

                } else {
                    retryCount++;
                    if (tracer != null) {
                        tracer.retry();
                    }
                    // start rebuilds and re-enqueues the request; the metrics keep accumulating
                    // trace steps from both attempts.
                    start(); // Retry
                    return;
                }
            }

            // The callback is told before the cancel check, so it also hears of cancellations,
            // which the listeners do not.
            if (callback != null) {
                callback.onError(e); // Failure callback
            }
            metrics.setError(e);
            if (metrics.isCancelled()) { // Don't notify cancel operation
                return;
            }
            // Code -1 with HTTP code -1 gives the result code "-1_-1" for a failure without a
            // response.
            notifyListeners(metrics, new Response(-1, -1, e));
            reportFailure(HttpClient.this.request, null, call != null ? call.request() : null, metrics, e);
        }
    }

    /**
     * Handles the response include parser
     */
    Response<T> handleResponse(final ResultCallback<T> callback, okhttp3.Response httpResponse) throws IOException {
        // A CancelledException thrown here or at a later check reaches onResponse's failure path
        // or execute's catch.
        checkCancelled();
        // The body length is stored through setResponseSize and may be -1 when unknown.
        ResponseBody respBody = httpResponse.body();
        if (respBody != null) {
            long length = respBody.contentLength();
            metrics.setResponseSize(length);
        }
        checkCancelled();
        // Sets the read time, the first-byte time when the request was marked enqueued, and a
        // lodId-based request id if the header is present.
        metrics.recordResponse(httpResponse);

        // Stores the first-byte and read times keyed by the full URL, query included.
        SessionStatStore.saveTimes(context, request.getHttpUrl().toString(),
                metrics.getFirstByteTime(), metrics.getReadTime());
        int code = httpResponse.code();
        Response<T> resp;
        if (isErrorStatus(code)) { // Error status code
            // Error statuses are not parsed; the callback gets a ResponseException naming the
            // code.
            resp = new Response<>(-2, code);
            if (callback != null) {
                callback.onError(new ResponseException("Response code is " + code));
            }
            reportFailure(request, httpResponse, httpResponse.request(), metrics, new ResponseException("Response code is " + code));
        } else { // Success status code
            checkCancelled();
            // A parsed code of 0 means success; any other code, or a null result, is reported as a
            // failure below.
            resp = parser.handle(httpResponse);
            if (resp != null) {
                // Replaces the default 200 with the actual status.
                resp.httpCode = code;
            }
            if (callback != null) {
                // onSuccess is called for every status below 400, even when the parsed code is
                // non-zero or the result is null.
                callback.onSuccess(resp);
            }
            if (resp == null || resp.code != 0) {
                reportFailure(request, httpResponse, httpResponse.request(), metrics, new IllegalStateException("zrc is " + (resp != null ? resp.code : 999)));
            }
            if (resp == null) {
                // Listeners and execute's caller get a null result as code 999.
                resp = new Response<>(999, code);
            }
        }
        try {
            // Closed before the listeners are notified, whatever the outcome; close errors are
            // swallowed.
            httpResponse.close(); // Close the body stream
        } catch (Exception e) { // Can be ignored
        }
        // Both branches notify here, which is why execute tracks whether handleResponse returned.
        notifyListeners(metrics, resp);
        return resp;
    }

    /**
     * Make an asynchronous call.
     */
    public void enqueue(ResultCallback<T> callback) {
        // markStart runs before the AsyncCall starts, so the totalElapsed computed in finish also
        // covers request building.
        metrics.markStart();
        asyncCall = new AsyncCall(context, request, tracer, client, callback, retryOnFailure);
        asyncCall.start();
    }

    /**
     * Make a synchronous call.
     */
    public Response<T> execute() {
        // Blocks the calling thread, never retries, and returns a Response: the parsed one, code
        // -2 for HTTP errors, or code -1 with the exception.
        metrics.markStart();
        okhttp3.Response resp = null;
        metrics.addTrace("0");
        Response<T> httpResponse = null;
        // Set once handleResponse has returned, having notified the listeners.
        boolean notified = false;

        try {
            metrics.addTrace("1");
            checkCancelled();
            metrics.addTrace("2");
            request.prepare();
            metrics.addTrace("3");
            okhttp3.Request req = buildRequest(request);
            metrics.addTrace("4");
            checkCancelled();
            metrics.addTrace("5");
            // Blocks until the response headers arrive; a transport failure throws IOException
            // into the catch below.
            resp = client.newCall(req).execute();
            metrics.addTrace("6");
            if (resp != null) {
                int code = resp.code();
                if (isErrorStatus(code)) { // Error status code
                    httpResponse = new Response(-2, code);
                    // HTTP error statuses skip handleResponse, so the body is closed here and
                    // listeners are notified only by the final check.
                    reportFailure(request, resp, resp.request(), metrics, null);
                    resp.close();
                } else {
                    checkCancelled();
                    // No callback is passed, so the result reaches only the return value and the
                    // listeners.
                    httpResponse = handleResponse(null, resp);
                    notified = true;
                }
            } else {
                checkCancelled();
                httpResponse = handleResponse(null, resp);
                notified = true;
            }

        } catch (Exception e) {
            // Code -1 with the HTTP status if a response arrived, else 0; for example, a parser
            // exception after a 200 gives "-1_200".
            httpResponse = new Response(-1, resp != null ? resp.code() : 0, e);
            metrics.setError(e);
            reportFailure(request, resp, resp != null ? resp.request() : null, metrics, e);
        }
        // A result of handleResponse, whatever its code, was already reported there, so it is not
        // reported again here.
        if (!notified) {
            notifyListeners(metrics, httpResponse);
        }
        return httpResponse;
    }

    /**
     * Returns current context.
     */
    public Context getContext() {
        return context;
    }

    public Tracer getTracer() {
        return tracer;
    }
}
