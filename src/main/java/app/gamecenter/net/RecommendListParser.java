/*
 * Turns a response whose JSON has error_code 0 into a list of GameCenterModel by decoding the
 * "data" value with Gson. A non-zero code, an empty or null list, unparsable JSON, or any
 * exception yields a Response holding null instead.
 */
package app.gamecenter.net;

import com.google.gson.Gson;

import app.parser.BaseHandler;

import java.util.List;

import org.garrobex.Response;
import org.json.JSONObject;
import org.machsystem.recommend.model.GameCenterModel;

public class RecommendListParser extends BaseHandler<List<GameCenterModel>> {
    @Override
    public Response<List<GameCenterModel>> handle(okhttp3.Response response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.getInt("error_code") == 0) {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List element type at
                    // runtime, so Gson builds GameCenterModel objects rather than plain maps.
                    List<GameCenterModel> result = gson.fromJson(jsonObject.getString("data"),
                            new com.google.gson.reflect.TypeToken<List<GameCenterModel>>() {
                            }.getType());
                    if (result != null && result.size() > 0) {
                        return new Response(result);
                    }
                    return new Response(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
        return new Response<List<GameCenterModel>>(null);
    }
}
