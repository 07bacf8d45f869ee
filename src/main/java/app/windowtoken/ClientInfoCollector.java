package app.windowtoken;

import android.app.Application;

import crash.collector.ClientInfo;

/** The client part of a report under the name CrashConfig gives it; the work is ClientInfo's. */
public class ClientInfoCollector extends ClientInfo {

	/** The ids a report carries; ClientInfo.Provider adds the rest. */
	public interface IdSource {
		String getChannelId();

		String getClientId();
	}

	public ClientInfoCollector(Application application, ClientInfo.Provider provider) {
		// The Application serves as ClientInfo's context.
		super(application, provider);
	}
}
