/*
 * A push-backend request that posts a JSON body with the client id, registration id, push type,
 * common params and client extras, and sends the user agent as its only header. The listeners are
 * handed to RequestInfo.
 */
package app.request;

import android.content.Context;

import app.api.Callbacks;
import app.api.ResponseListener;
import app.util.RequestParams;
import app.util.UserAgentProvider;

import com.wasp.sdk.push.PushSdk;

import okhttp3.Headers;

import org.json.JSONObject;

import push.client.ClientInfo;
import push.request.RequestInfo;

/** Registers the client id and the cloud-messaging registration id with the push backend. */
public class RegisterRequest extends RequestInfo {
    private final Context context;
    private final String clientId;
    private final String registerId;

    public RegisterRequest(Context context, String clientId, String registerId,
                           ResponseListener listener, Callbacks.ErrorListener errorListener) {
        super(listener, errorListener);
        this.context = context;
        this.clientId = clientId;
        this.registerId = registerId;
    }

    @Override
    public String getUrl() {
        return "https://push.gamesdk.example/v1/register";
    }

    @Override
    public byte[] getBody() throws Exception {
        // JSONObject.put can throw JSONException; getBody passes it on rather than sending a
        // partial body.
        JSONObject json = new JSONObject();
        json.put("client_id", clientId);
        json.put("register_id", registerId);
        json.put("push_type", PushSdk.getPushType());
        json.put("params", RequestParams.buildParams());
        json.put("extras", ClientInfo.getExtras(context));
        // The bytes are encoded in the charset the base request reports.
        return json.toString().getBytes(getCharset());
    }

    @Override
    public Headers getHeaders() {
        // Headers.of takes name/value pairs, so exactly one header is sent.
        return Headers.of("User-Agent", UserAgentProvider.getUserAgent());
    }
}
