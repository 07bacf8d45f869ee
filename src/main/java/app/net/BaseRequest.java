package app.net;

import android.content.Context;

import app.error.BodyException;
import app.request.BodyRequest;

import okhttp3.MediaType;

import okio.BufferedSink;

import java.io.IOException;

/**
 * A request whose body is the plain bytes of {@link #buildBody()}, posted as JSON; the same shape
 * as {@link app.request.CompressedRequest} without the framing.
 */
public abstract class BaseRequest extends BodyRequest {
    private final Context context;
    private final String tag;

    public BaseRequest(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * Called on every writeBody, so the body is built anew each time it is written.
     */
    protected abstract byte[] buildBody() throws BodyException;

    /**
     * How often a caller may retry the request; the base makes no retries of its own.
     */
    protected long getRetryLimit() {
        // 0 means no retries.
        return 0;
    }

    @Override
    public void writeBody(BufferedSink sink) throws IOException {
        // The bytes are written unframed and unchanged.
        sink.write(buildBody());
        // Flushed so the whole body reaches the sink before the call returns.
        sink.flush();
    }

    @Override
    public MediaType getMediaType() {
        // Parsed anew on every call.
        return MediaType.parse("application/json; charset=utf-8");
    }

    @Override
    public String getName() {
        return tag;
    }

    public Context getContext() {
        return context;
    }
}
