/*
 * Treats only HTTP 200 as success. The response body is read and discarded, and a read failure is
 * logged without changing the result.
 */
package analytics.upload;

import android.util.Log;

import app.parser.BaseHandler;
import org.garrobex.Response;

import java.io.IOException;

public class StatusResponseParser extends BaseHandler<Boolean> {

    @Override
    public Response<Boolean> handle(okhttp3.Response response) {
        int code = response.code();
        boolean state = code == 200;
        try {
            // Reading the body consumes it; the text is not used.
            response.body().string();
        } catch (IOException e) {
            Log.e("alex.SimplifyParser", "parser: ", e);
        }
        return new Response<Boolean>(state);
    }

}
