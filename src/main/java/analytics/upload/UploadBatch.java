/*
 * Contract for a batch: payloads, metadata, a header choice and an upload notification.
 */
package analytics.upload;

import java.util.List;

public interface UploadBatch {

    public void notifyUpload();

    public boolean needsEncryptedHeader();

    public String getName();

    public int getType();

    public byte getFlags();

    public List<BaseRequest> getPayloads();

}
