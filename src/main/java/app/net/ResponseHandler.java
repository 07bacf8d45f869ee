package app.net;

import android.content.Context;

import app.db.UploadRecord;
import app.parser.BaseHandler;

import com.c.upload.RecordParser;

import java.util.List;

import org.json.JSONObject;

/**
 * Reads the consent server's JSON reply into its records ({@link RecordParser}); -3 when the reply
 * is not such JSON, -2 for an HTTP error status.
 */
public class ResponseHandler extends BaseHandler<List<UploadRecord>> {
    private final Context context;

    public ResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public org.garrobex.Response<List<UploadRecord>> handle(okhttp3.Response response) {
        // An error status returns -2 with the HTTP code, without reading the body.
        if (!response.isSuccessful()) {
            return new org.garrobex.Response<>(-2, response.code());
        }
        try {
            List<UploadRecord> records = RecordParser.parseRecords(new JSONObject(response.body().string()));
            // A null result from the parser falls through to -3.
            if (records != null) {
                return new org.garrobex.Response<>(records);
            }
        } catch (Exception ignored) {
        } finally {
            // Runs before either return leaves the try, so the response is closed on success and
            // on a parse failure.
            closeResponse(response);
        }
        // Any exception, such as a body that is not JSON, ends up here.
        return new org.garrobex.Response<>(-3, response.code());
    }
}
