/*
 * Gives every table-based payload its byte form. toBytes runs the subclass's buildPayload on a
 * fresh builder, copies the finished bytes, and writes them plainly or through an XOR mask,
 * depending on whether the payload name is enabled for encryption.
 */
package analytics.upload;

import app.buffers.TableBuilder;
import app.gamecenter.io.XorOutputStream;
import app.stats2.StatsStore;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Serializes one payload into a TableBuilder and masks it unless it is sent encrypted.
 */
public abstract class PayloadRequest extends BaseRequest {

    @Override
    protected boolean shouldEncrypt() {
        // The choice is looked up per payload name, so every payload with the same name gets the
        // same treatment.
        return StatsStore.isMessageEnabled(getName());
    }

    protected abstract void buildPayload(TableBuilder builder);

    /**
     * Returns null if the write throws; AnalyticsRequest.buildBody turns a null result into an
     * empty array.
     */
    @Override
    public final byte[] toBytes() {
        TableBuilder builder = new TableBuilder();
        buildPayload(builder);

        ByteBuffer buffer = builder.getBuffer();
        int offset = buffer.position();
        byte[] data = buffer.array();
        int length = builder.getLength();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FilterOutputStream stream;

        // Payloads that are encrypted later are written as is, the rest are XOR-masked
        if (shouldEncrypt()) {
            stream = new FilterOutputStream(out);
        } else {
            stream = new XorOutputStream(out, (byte) 0x7F);
        }

        try {
            stream.write(data, offset, length);
            stream.flush();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                // The result is already computed, so a failure while closing is ignored.
                stream.close();
            } catch (IOException e) {
            }
        }
    }

}
