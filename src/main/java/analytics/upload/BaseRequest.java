/*
 * Base type for one upload payload: it has a name and a byte form, and asks for no encryption by
 * default.
 */
package analytics.upload;

public abstract class BaseRequest {

    public abstract byte[] toBytes();

    public abstract String getName();

    protected boolean shouldEncrypt() {
        return false;
    }

}
