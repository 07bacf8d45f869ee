package app.device.poll;

import app.device.ByteUtil;

public class ActionNames {
    public static final String deviceAction;

    static {
        deviceAction = ByteUtil.decode(new byte[]{});
    }
}
