/*
 * Posts session calls to the sign-in server: each public method names an endpoint, and request
 * adds the current access token to the caller's params map, so that map is changed, then starts an
 * ApiRequest at server plus that name.
 */
package com.valmetro.aucozsdk.model.core;

import com.valmetro.aucozsdk.model.service.SdkManager;

import java.util.Map;

public class Api {
	// The sign-in and session server; by default the stand-in in stubs/.
	public static String server = "http://localhost:8765/";
	private static Api instance = null;

	public static Api getInstance() {
		if (instance == null) instance = new Api();
		return instance;
	}
	public ApiRequest checksession(Map<String, String> params, ApiCallback callback) {
		return request("checksession", params, callback);
	}
	public ApiRequest signout(Map<String, String> params, ApiCallback callback) {
		return request("signout", params, callback);
	}
	private ApiRequest request(String call, Map<String, String> params, ApiCallback callback) {
		// Taken now, before signoutUser clears it.
		params.put("accesstoken", SdkManager.getInstance().getAccessToken());
		// execute returns the task itself.
		return (ApiRequest) new ApiRequest(params, callback).execute(server + call);
	}
}
