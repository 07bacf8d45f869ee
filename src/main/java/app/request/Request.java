package app.request;

import android.content.Context;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import java.io.IOException;

import org.garrobex.HttpClient;
import org.garrobex.Metrics;

/**
 * 请求接口类
 */
public interface Request extends Interceptor {
    /**
     * Raw address string; BodyRequest hands it to resolveUrl.
     */
    String getUrl();

    /**
     * 开始请求
     *
     * @param context 一个Context对象
     * @param builder 请求构建器
     */
    void start(Context context, okhttp3.Request.Builder builder);

    /**
     * Called after {@link #start}, when the request builder is complete; nothing to do by default.
     */
    default void finish() {
    }

    /**
     * 配置请求报文
     *
     * @param builder 一个okhttp3.Request.Builder
     */
    void configure(okhttp3.Request.Builder builder);

    /**
     * Tracker later read by subclasses to record request size.
     */
    void setTracker(HttpClient tracker);

    void setMonitor(Metrics timer);

    /** 获取请求的名称 */
    String getName();

    /**
     * Called before the body is written; CompressedRequest builds its cached body here.
     */
    void prepare() throws IOException;

    HttpUrl getHttpUrl() throws IOException;

    /** 标记请求为未开始 */
    void reset();

    /** 请求是否已开始 */
    boolean isRunning();

    /**
     * Optional extra string; BaseRequest returns null.
     */
    String getExtra();
}
