/*
 * Fetches channel and referrer configuration from a server and stores it. run calls prepare, which
 * bumps a clamped counter for forced referrer/shumeng/device actions and makes sure a device id is
 * loaded. It fetches only while fewer than 30 successes have occurred in this process and the task
 * is forced or tracking is off, then calls finish. ConfigResultHandler decodes the FlatBuffer
 * response after skipping a one-byte header.
 */
package app.startup.task;

import android.content.Context;
import android.text.TextUtils;

import attribution.ChannelUtils;
import attribution.ReferrerChannelResolver;
import app.channel.ChannelManager;
import app.config.ConfigRequestBody;
import app.config.ConfigResult;
import app.device.DeviceIdProvider;
import app.rentatia.schema.RecordListTable;
import app.rentatia.schema.RecordTable;
import app.parser.FlatBufferHandler;
import app.sdk.SdkInfo;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.teltabex.base.TeltabexHelper;
import org.teltabex.xrg.receiver.ReceiverNotifier;
import org.garrobex.HttpClient;
import org.garrobex.Response;

import okio.BufferedSource;

public class ConfigFetchTask implements Runnable {

    private final String action;
    private final boolean force;

    /**
     * Static, so shared by every instance in the process; it rises only on a successful fetch
     * (flag 3), which makes the cap of 30 count successes.
     */
    private static int attemptCount = 0;

    public ConfigFetchTask(String action, boolean force) {
        this.action = action;
        this.force = force;
    }

    /**
     * The stored counter is incremented and clamped: above 4 it becomes 3, and at or below 0 it
     * becomes 1. Example: stored 4 becomes 5 and is saved as 3; stored 2 is saved as 3.
     */
    private void prepare() {
        if (this.force && (this.action.equals("referrer")
                || this.action.equals("shumeng")
                || this.action.equals("device"))) {
            int count = ChannelManager.getCount("", 0L) + 1;
            ChannelManager.putInt("", count > 0 ? (count > 4 ? 3 : count) : 1);
        }
        ReferrerChannelResolver.applyReferrerChannel();

        // 设备风控管理器还没初始化的情况下
        if (TextUtils.isEmpty(DeviceIdProvider.deviceId)) {
            DeviceIdProvider deviceIdProvider = new DeviceIdProvider(SdkInfo.getAppContext());
            deviceIdProvider.loadDeviceId();
            try {
                // 300ms time for loading device manger id
                Thread.sleep(300L);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Flag 1 means skipped, 2 means request failed and 3 means stored; only 3 acts. On a forced
     * task it decrements the counter, with only the upper clamp to 3 (stored 3 becomes 2), and
     * then notifies receivers.
     */
    private void finish(int flag) {
        if (3 == flag) {
            attemptCount += 1;
            if (this.force) {
                int count = ChannelManager.getCount("", 0L) - 1;
                ChannelManager.putInt("", count > 4 ? 3 : count);
            }

            ReceiverNotifier.notifyReceiver(SdkInfo.getAppContext(), this.action);
            TeltabexHelper.reportExternalSource();
        }
    }

    private int fetchConfig() {
        Context context = SdkInfo.getAppContext();
        ConfigRequestBody body = new ConfigRequestBody(context, this.action);
        HttpClient<ConfigResult> client = new HttpClient<>(
                context, body, new ConfigResultHandler(context)
        );
        Response<ConfigResult> response = client.execute();

        // A non-zero response code or a missing body both map to flag 2.
        if (response.code != 0 || response.body == null) {
            return 2;

        } else {
            ConfigResult result = response.body;
            ChannelManager.setTag(result.tag);

            // The server fetch time is kept only if none has been stored yet.
            if (result.fetchTime > 0L && ChannelManager.getLastFetchTime() <= 0L) {
                ChannelManager.setLastFetchTime(result.fetchTime);
            }

            ChannelUtils.saveChannel(
                    context, result.channel, result.isChannelForce()
            );
            ChannelUtils.saveReferrer(
                    result.referrer, result.referrerSource, result.isReferrerForce()
            );
            return 3;
        }
    }

    @Override
    public void run() {
        prepare();
        int flag = 1;

        if (attemptCount < 30) {
            if (this.force || !SdkInfo.isTracking()) {
                flag = fetchConfig();
            }
        }
        finish(flag);
    }

    private static class ConfigResultHandler extends FlatBufferHandler<ConfigResult> {
        private ConfigResultHandler(Context context) {
            super(context);
        }

        /**
         * Returns null when either the root list or its record table is missing, which yields a
         * null body and flag 2.
         */
        protected ConfigResult parseConfig(ByteBuffer byteBuffer) {
            RecordListTable recordListTable = RecordListTable.getRootAs(byteBuffer);
            if (recordListTable == null) return null;
            RecordTable recordTable = recordListTable.getRecord();
            if (recordTable == null) return null;
            return new ConfigResult(
                    recordTable.getLabel(),
                    recordTable.getName(),
                    recordTable.getTag(),
                    recordTable.getTimestamp(),
                    recordTable.getCode(),
                    recordTable.getNote()
            );
        }

        @Override
        protected ConfigResult decode(ByteBuffer byteBuffer) {
            return this.parseConfig(byteBuffer);
        }

        @Override
        protected void readHeader(BufferedSource source) throws IOException {
            // Discards the one-byte header so that decoding starts at the FlatBuffer root.
            source.readByte();
        }
    }
}
