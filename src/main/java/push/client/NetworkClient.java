/*
 * Sends POST requests through one shared OkHttp client and reports results on the main thread.
 * send builds the body and request from a RequestInfo, stores the Call in a static map under a
 * fresh id and enqueues it. The OkHttp callbacks post to a main-looper handler, which parses the
 * JSON and calls the response or error listener. The handled outcomes end in cancelRequest, which
 * cancels the call if needed and drops it from the map. buildClient creates the client and the
 * handler once, and send calls it first so that both exist before use.
 */
package push.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import app.api.ApiException;
import app.api.ApiResponse;
import app.api.Callbacks;
import app.api.ResponseListener;
import push.request.RequestInfo;
import app.util.ContentEncoding;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class NetworkClient {

    /**
     * Ids start at 0, since cancelRequest rejects negative ids.
     */
    private static AtomicInteger requestIds = new AtomicInteger(0);
    /**
     * Created together with the client in buildClient, so it stays null until the first send or
     * getClient call.
     */
    private static Handler mainHandler = null;
    /**
     * Volatile so that the double-checked creation in buildClient publishes a fully built client
     * to other threads.
     */
    private static volatile OkHttpClient client = null;
    private static MediaType textType = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType jsonType =  MediaType.parse("application/json; charset=utf-8");
    /**
     * map store requestId and Call object
     */
    private static SparseArray<Call> calls = new SparseArray<Call>();

    /**
     * Returns the new request id, or -1 when the body can't be built or the URL is rejected. In
     * the first case the error listener is told on the main thread; in the second case no listener
     * is called.
     */
    public static int send(final RequestInfo info) {
        getClient();
        final ResponseListener listener = info.getResponseListener();
        final Callbacks.ErrorListener errorListener = info.getErrorListener();

        final String url = info.getUrl();
        RequestBody body;
        try {
            byte[] rawBody = info.getBody();
            // Plain text is sent as the raw bytes. Otherwise the bytes are decoded with the
            // request's charset and sent as a JSON-typed string, which OkHttp encodes as UTF-8 per
            // the media type.
            if (info.isPlainText()) {
                body = RequestBody.create(textType, rawBody);
            } else {
                String postData = new String(rawBody, info.getCharset());
                body = RequestBody.create(jsonType, postData);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            // mainHandler is already set here because getClient ran at the top of send.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(new ApiException(ex));
                    }
                    cancelRequest(info.getRequestId());
                }
            });
            return -1;
        }

        Request.Builder requestBuilder = new Request.Builder();
        Headers headers = info.getHeaders();
        if (headers != null) {
            requestBuilder.headers(headers);
        }
        try {
            // A malformed URL throws here, so the request is dropped before any id is assigned or
            // any call is stored.
            requestBuilder.url(url);
        } catch (Exception ex) {
            return -1;
        }
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        // The id is assigned and the call stored before enqueue, so even a very fast response
        // cancels the stored call by its id.
        int requestId = requestIds.getAndIncrement();
        storeCall(requestId, call);
        info.setRequestId(requestId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    final ResponseBody respBody = response.body();
                    // The body is read on the OkHttp thread because string() blocks and consumes
                    // the body; only the text and the status cross to the main thread.
                    final String bodyText = respBody.string();
                    final boolean isSuccessful = response.isSuccessful();

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Success needs both a 2xx status and a non-empty body; anything else
                            // reports "No content in response".
                            if (isSuccessful && !TextUtils.isEmpty(bodyText)) {
                                try {
                                    String charsetName = info.getCharset();

                                    String result = null;

                                    // With a Content-Encoding header, the text is turned back into
                                    // bytes with the request charset, decoded by the matching
                                    // ContentEncoding, and rebuilt as a string in that charset.
                                    if (response.headers() != null && !TextUtils.isEmpty(response.headers().get("Content-Encoding"))) {
                                        ContentEncoding encoding = ContentEncoding.getInstance(response.headers().get("Content-Encoding"));
                                        result = new String(encoding.decode(bodyText.getBytes(charsetName)), charsetName);
                                    } else {
                                        result = bodyText;
                                    }

                                    // A body that is not a JSON object throws here and goes to the
                                    // error listener instead of the response listener.
                                    JSONObject raw = new JSONObject(result);
                                    ApiResponse resp = new ApiResponse();
                                    resp.body = raw;

                                    if (listener != null) {
                                        listener.onResponse(resp, null);
                                    }
                                    // The success path removes the call and returns early; a
                                    // failed parse falls through to the shared cleanup below.
                                    cancelRequest(info.getRequestId());
                                    return;
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    if (errorListener != null) {
                                        errorListener.onError(new ApiException(e));
                                    }
                                }
                            } else {
                                if (errorListener != null) {
                                    errorListener.onError(new ApiException("No content in response"));
                                }
                            }
                            cancelRequest(info.getRequestId());
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (errorListener != null) {
                        errorListener.onError(new ApiException(e));
                    }
                    cancelRequest(info.getRequestId());
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorListener != null) {
                            errorListener.onError(new ApiException(e));
                        }
                        cancelRequest(info.getRequestId());
                    }
                });
            }
        });

        return requestId;
    }

    /**
     * Empties the call map, so later cancelRequest calls for earlier ids return false; buildClient
     * only builds a client when none exists yet.
     */
    public static void cancelAll() {
        if (calls != null) {
            calls.clear();
        }
        buildClient();
    }

    public static void removeCallback(int key) {
        calls.remove(key);
    }

    private static void storeCall(int id, Call call) {
        calls.put(id, call);
    }

    /**
     * Creates an SSL context with the platform's default key and trust managers and a fresh
     * SecureRandom. If no context instance can be obtained, the builder keeps its default socket
     * factory.
     */
    private static void setupSsl(OkHttpClient.Builder clientBuilder) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            if (sslContext != null) {
                // default trust managers of the platform
                sslContext.init(null, null, new SecureRandom());
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        if (sslContext != null) {
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory());

        }
    }

    public static OkHttpClient getClient() {
        return buildClient();
    }

    /**
     * Returns false when no client exists, the map is empty, or the id is negative or unknown.
     * Otherwise it cancels the call if it is still live, removes it and returns true, so a second
     * call with the same id returns false.
     */
    public static boolean cancelRequest(int requestId) {
        if (client == null || calls.size() <= 0 || requestId < 0) {
            return false;
        }

        Call call = findCall(requestId);

        if (call == null) {
            return false;
        }

        if (!call.isCanceled()) {
            call.cancel();
        }
        removeCallback(requestId);
        return true;
    }

    private static Call findCall(int requestId) {
        return calls.get(requestId);
    }

    /**
     * Uses double-checked locking on the class: only the first caller builds the client and the
     * main-thread handler, and later callers get the same instance.
     */
    public static OkHttpClient buildClient() {
        if (client == null) {
            synchronized (NetworkClient.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // timeouts of 30 seconds
                    builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
                    setupSsl(builder);
                    builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
                    mainHandler = new Handler(Looper.getMainLooper());
                    client = builder.build();
                }
            }
        }
        return client;
    }
}
