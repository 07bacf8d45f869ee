/*
 * Holds the mutable base URL and a list path template containing a [gameid] placeholder.
 */
package app.gamecenter.config;

public class ApiEndpoints {
    public static String baseUrl = "https://api.example";
    public static String listPath = "/v1/[gameid]/recommendation/list";
}
