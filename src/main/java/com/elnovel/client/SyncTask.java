package com.elnovel.client;

import android.net.Uri;
import android.text.TextUtils;

import com.elnovel.R;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings.ServerConfig;

/**
 * The server settings {@link ApiClient2} works with: the bases of its GET, POST and REST calls,
 * the API version and client name it sends, and the debug flags. The bases come from the
 * app_config resources; a support code that selects the QA, stage or dev server puts that
 * server's host in their place (see {@link ServerConfig}). Each call reads the support code anew.
 */
public class SyncTask {

	private final ComicsApp app;

	public SyncTask(ComicsApp app) {
		this.app = app;
	}

	/** The base of the GET calls. */
	public Uri getApiUri(String apiAction) {
		ServerConfig s = serverConfig();
		return withHost(R.string.app_config_digital_base, s.isQaMode() ? s.getQaDigitalHost()
				: s.isStageMode() ? s.getStageDigitalHost() : s.isDevMode() ? s.getDigitalHost() : null);
	}

	/** The base of the POST calls, signed-in ones among them. */
	public Uri getPostUri(String apiAction) {
		ServerConfig s = serverConfig();
		return withHost(R.string.app_config_secure_base, s.isQaMode() ? s.getQaSecureHost()
				: s.isStageMode() ? s.getStageSecureHost() : s.isDevMode() ? s.getSecureHost() : null);
	}

	/** The base of the JSON REST calls; their paths are appended to it. */
	public Uri getApiUrl() {
		ServerConfig s = serverConfig();
		return withHost(R.string.app_config_rest_api_host, s.isDevMode() ? s.getRestApiHost() : null);
	}

	public String getApiVersion() {
		return app.getString(R.string.app_config_rest_api_version);
	}

	public String getClientApplication() {
		return app.getString(R.string.app_config_proto_api_identifier);
	}

	public boolean isNoCache() {
		return serverConfig().isUncached();
	}

	public boolean isForceRefresh() {
		return serverConfig().isRefresh();
	}

	public boolean isNoWrite() {
		return serverConfig().isNoWrite();
	}

	public String getDebugCountry() {
		return serverConfig().getDebugCountry();
	}

	private ServerConfig serverConfig() {
		return app.getCache().getServerConfig();
	}

	/** The configured base, with its host (and port) replaced by the given one, if any. */
	private Uri withHost(int baseResId, String host) {
		Uri base = Uri.parse(app.getString(baseResId));
		return TextUtils.isEmpty(host) ? base : base.buildUpon().encodedAuthority(host).build();
	}
}
