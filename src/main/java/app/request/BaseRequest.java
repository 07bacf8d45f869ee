/*
 * Base Request that also acts as an OkHttp interceptor: start marks it running, applies shared
 * headers when bit 0 of getFlags() is set and then calls onConfigure; intercept notes the enqueue
 * on the monitor before proceeding; getHttpUrl resolves and caches the URL string; reset clears
 * the running flag.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Response;

import java.io.IOException;

import org.garrobex.Flags;
import org.garrobex.HttpClient;
import org.garrobex.Metrics;
import org.garrobex.RequestHeaders;

/**
 * 底端请求协议，实现{@link okhttp3.Interceptor}接口<br>
 */
public abstract class BaseRequest implements Request {
    private HttpClient tracker;
    private boolean started;
    private String url;
    private Metrics monitor;
    private Flags logger;

    @Override
    public void start(Context context, okhttp3.Request.Builder builder) {
        started = true;
        // Only bit 0 is tested, so the default 0 skips the headers while e.g. 3 applies them.
        if ((getFlags() & 1L) == 1L) {
            //设置请求消息头集合
            RequestHeaders.applyHeaders(context, builder);
        }
        onConfigure(builder);
    }

    @Override
    public void setTracker(HttpClient tracker) {
        this.tracker = tracker;
    }

    @Override
    public void setMonitor(Metrics monitor) {
        this.monitor = monitor;
    }

    /**
     * 在{@link #start(Context, okhttp3.Request.Builder)}中调用，用于配置请求<br>
     *
     * @param builder 一个<b>{@link okhttp3.Request.Builder}</b>对象
     */
    @Deprecated
    public void onConfigure(okhttp3.Request.Builder builder) {

    }

    /**
     * 扩展属性位：最低位为1时设置请求消息头<br>
     */
    protected long getFlags() {
        return 0;
    }

    /**
     * 提供一个请求地址<br>
     *
     * @return 请求地址
     */
    protected abstract String resolveUrl();

    /**
     * 记录入队后继续执行请求，异常统一包装为{@link IOException}<br>
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        // setMonitor must have been called before interception.
        monitor.markEnqueued();
        try {
            return chain.proceed(chain.request());
        } catch (Exception e) {
            // Every failure, runtime exceptions and IOExceptions alike, reaches OkHttp wrapped in
            // a new IOException.
            throw new IOException(e);
        }
    }

    /**
     * 准备请求<br>
     */
    @Override
    public void prepare() throws IOException {
    }

    final @Override
    public HttpUrl getHttpUrl() throws IOException {
        //cache
        if (TextUtils.isEmpty(url)) {
            url = resolveUrl();
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("Url is empty");
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("Illegal url:" + url);
        }
        return parsed;
    }

    final @Override
    public void reset() {
        started = false;
    }

    final @Override
    public boolean isRunning() {
        return started;
    }

    @Override
    public String getExtra() {
        return null;
    }

    protected HttpClient getTracker() {
        return tracker;
    }

    protected Flags createLogger() {
        return Flags.DEFAULT;
    }

    public final Flags getLogger() {
        // Created once on first use; a null from createLogger falls back to Flags.DEFAULT.
        if (null == logger) {
            logger = createLogger();
            if (null == logger) {
                logger = Flags.DEFAULT;
            }
        }
        return logger;
    }
}
