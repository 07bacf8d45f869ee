/*
 * Request that posts one CountingRequestBody wrapping itself; subclasses supply the bytes through
 * writeBody and the media type, and the URL comes from getUrl.
 */
package app.request;

import okhttp3.MediaType;

import okio.BufferedSink;

import app.gamecenter.io.CountingRequestBody;

import java.io.IOException;

import org.garrobex.Metrics;

public abstract class BodyRequest extends BaseRequest {
    private final CountingRequestBody countingBody;

    public BodyRequest() {
        countingBody = new CountingRequestBody(this);
    }

    @Override
    public final void configure(okhttp3.Request.Builder builder) {
        builder.post(countingBody);
    }

    public abstract void writeBody(BufferedSink sink) throws IOException;

    @Override
    public void setMonitor(Metrics timer) {
        // Hands the timer to both the base request and the shared request body.
        super.setMonitor(timer);
        countingBody.setTimer(timer);
    }

    public long getContentLength() {
        // -1 marks the length as unknown.
        return -1L;
    }

    public abstract MediaType getMediaType();

    @Override
    protected final String resolveUrl() {
        return getUrl();
    }

    @Override
    public void prepare() throws IOException {
    }
}
