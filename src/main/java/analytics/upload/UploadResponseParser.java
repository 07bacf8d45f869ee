/*
 * Decodes the upload response table and applies the server's settings. A code of 0 with a byte
 * value of 1 and a status table stores five settings and returns the status's active flag, calling
 * notifyUpload when that flag is true; in every other case the result is false.
 */
package analytics.upload;

import android.content.Context;
import android.util.Log;

import app.parser.FlatBufferHandler;
import app.tables.RecordTable;
import app.tables.StatusTable;
import org.alex.analytics.AnalyticsConstants;
import org.alex.analytics.AnalyticsSettings;

import java.nio.ByteBuffer;

public class UploadResponseParser extends FlatBufferHandler {

    private final UploadBatch batch;

    public UploadResponseParser(Context context, UploadBatch batch) {
        super(context);
        this.batch = batch;
    }

    /**
     * Example: code 0, byte value 1 and an active status make the method return true; code 0 with
     * byte value 0 makes it return false without touching the settings.
     */
    protected Boolean parseResponse(ByteBuffer buffer) {
        RecordTable record = RecordTable.getRootAs(buffer);
        int code = record.getCode();
        // Code 12 logs a warning only; the method then still returns false.
        if (code == 12) {
            Log.e("WARN!!!", "AppId Error, Please reconfirm");
        }
        if (code == 0) {
            if (record.getByteValue() == 1) {
                StatusTable status = new StatusTable();
                if (null != record.getStatus(status)) {
                    boolean state = status.getActive();
                    int maxEventCountForUpload = status.getMaxEventCountForUpload();
                    int approachNextDayUploadStrategyPercent = status.getApproachNextDayUploadStrategyPercent();
                    boolean enableUploadInnerEvent = status.isUploadInnerEventEnabled();
                    boolean enableUploadExtendedBasicParameters = status.isUploadExtendedBasicParametersEnabled();
                    boolean enableScreenOnOrOffCountDot = status.isScreenOnOrOffCountDotEnabled();
                    // The settings are stored whether or not the status is active.
                    AnalyticsSettings.set(AnalyticsConstants.MAX_EVENT_COUNT_FOR_UPLOAD, maxEventCountForUpload);
                    AnalyticsSettings.set(AnalyticsConstants.APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT, approachNextDayUploadStrategyPercent);
                    AnalyticsSettings.set(AnalyticsConstants.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS, enableUploadExtendedBasicParameters);
                    AnalyticsSettings.set(AnalyticsConstants.ENABLE_UPLOAD_INNER_EVENT, enableUploadInnerEvent);
                    AnalyticsSettings.set(AnalyticsConstants.ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT, enableScreenOnOrOffCountDot);
                    if (state) {
                        batch.notifyUpload();
                    }
                    return state;
                }
            }
        }
        return false;
    }

    @Override
    protected Object decode(ByteBuffer buffer) {
        return parseResponse(buffer);
    }

}
