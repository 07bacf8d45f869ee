package app.api;

import org.json.JSONObject;

/** A backend answer, as NetworkClient read it. */
public class ApiResponse {
    /**
     * The parsed JSON of the answer, set directly on the field.
     */
    public JSONObject body;
}
