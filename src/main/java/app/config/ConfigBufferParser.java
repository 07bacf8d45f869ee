package app.config;

import app.buffer.EventEncoderBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The app's bundled analytics config: six strings, in slot order server url, channel, client id,
 * advertisement url, old client id, simplify url.
 */
public final class ConfigBufferParser extends EventEncoderBase {

    public static ConfigBufferParser parse(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        ConfigBufferParser parser = new ConfigBufferParser();
        parser.offset = bb.getInt(bb.position()) + bb.position();
        parser.buffer = bb;
        return parser;
    }

    private String string(int slot) {
        int o = fieldOffset(4 + 2 * slot);
        return o != 0 ? readString(o + offset) : null;
    }

    public String getServerUrl() {
        return string(0);
    }

    public String getChannel() {
        return string(1);
    }

    public String getClientId() {
        return string(2);
    }

    public String getAdvertisementUrl() {
        return string(3);
    }

    public String getOldClientId() {
        return string(4);
    }

    public String getSimplifyUrl() {
        return string(5);
    }
}
