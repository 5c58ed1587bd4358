/*
 * Receives a request's outcome: the JSON result on success, or a bare failure.
 */
package com.valmetro.aucozsdk.model.core;

import org.json.JSONObject;

public interface ApiCallback
{
	public void onOk(JSONObject result);
	public void onFail();
}
