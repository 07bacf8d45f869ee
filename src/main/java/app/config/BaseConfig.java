package app.config;

/** Device settings a config hands to the SDK's requests. */
public interface BaseConfig {

	String getFakeIp();

	boolean isPad();
}
