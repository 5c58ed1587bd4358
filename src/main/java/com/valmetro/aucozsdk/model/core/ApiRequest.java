package com.valmetro.aucozsdk.model.core;

import android.os.AsyncTask;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Posts the params, form-encoded, off the main thread; answers on the main thread.
 */
public class ApiRequest extends AsyncTask<String, Void, JSONObject> {
	private Map<String, String> params;
	private ApiCallback callback;

	public ApiRequest(Map<String, String> params, ApiCallback callback) {
		this.params = params;
		this.callback = callback;
	}
	protected JSONObject doInBackground(String... url) {
		try {
			String body = "";
			for (Map.Entry<String, String> param : params.entrySet())
				body += "&" + param.getKey() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
			URLConnection connection = new URL(url[0]).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.getBytes("UTF-8"));
			// Throws on an HTTP error, and on a body that isn't JSON.
			return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	protected void onPostExecute(JSONObject result) {
		if (result == null) callback.onFail();
		else callback.onOk(result);
	}
}
