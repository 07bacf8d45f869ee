/*
 * Builds the recommendation-list request. The URL puts a camel-cased form of the package name into
 * the endpoint path template, and the body is a UTF-8 JSON object carrying the client id, sent as
 * application/json.
 */
package app.gamecenter.net;

import app.gamecenter.config.ApiEndpoints;
import app.request.BodyRequest;

import okhttp3.MediaType;

import okio.BufferedSink;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class RecommendListRequest extends BodyRequest {
    private String packageName;
    private String clientId;
    private StringBuffer camelName; // e.g. com.sample.my_game -> comSampleMyGame

    public RecommendListRequest(String packageName, String clientId) {
        this.packageName = packageName;
        this.clientId = clientId;
    }

    @Override
    public String getUrl() {
        // A fresh buffer on every call keeps repeated getUrl calls from appending to the previous
        // result.
        camelName = new StringBuffer();
        // Each dot-separated segment must be non-empty, since substring(0, 1) throws on an empty
        // one, as from "a..b" or a trailing dot.
        String[] segments = packageName.split("\\.");
        for (int i = 0; i < segments.length; i++) {
            // The first segment is lower-cased whole, while middle and last segments get an
            // upper-case first letter and a lower-cased rest.
            if (i == 0) {
                segments[0] = segments[0].substring(0, 1).toLowerCase()
                        + segments[0].substring(1).toLowerCase();
                camelName.append(segments[0]);
            } else if (i == segments.length - 1) {
                // Only the last segment is split on underscores, each word capitalised:
                // org.demo.Big_fun_APP gives org, Demo, then Big, Fun, App, so orgDemoBigFunApp.
                if (segments[segments.length - 1].contains("_")) {
                    String[] words = segments[segments.length - 1].split("_");
                    for (int j = 0; j < words.length; j++) {
                        words[j] = words[j].substring(0, 1).toUpperCase() + words[j].substring(1).toLowerCase();
                        camelName.append(words[j]);
                    }
                } else {
                    segments[segments.length - 1] = segments[segments.length - 1].substring(0, 1).toUpperCase()
                            + segments[segments.length - 1].substring(1).toLowerCase();
                    camelName.append(segments[segments.length - 1]);
                }
            } else {
                segments[i] = segments[i].substring(0, 1).toUpperCase() + segments[i].substring(1).toLowerCase();
                camelName.append(segments[i]);
            }
        }
        // String.replace swaps every [gameid] occurrence in the template for the camel-cased name.
        return ApiEndpoints.baseUrl + ApiEndpoints.listPath.replace(
                "[gameid]", camelName.toString());
    }

    @Override
    public void writeBody(BufferedSink sink) throws IOException {
        try {
            final JSONObject json = new JSONObject();
            json.put("clientId", this.clientId);
            // A failure while writing is printed and thrown, so the request fails instead of going
            // out with a partial or empty body.
            sink.writeString(json.toString(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.parse("application/json");
    }

    @Override
    public String getName() {
        return "";
    }
}
