/*
 * Sends user-session requests through Api with an empty parameter map. checksession turns the
 * reply into a User and reports it through UserCallback; signout ignores its reply.
 */
package com.valmetro.aucozsdk.model.service;

import com.valmetro.aucozsdk.model.User;
import com.valmetro.aucozsdk.model.core.Api;
import com.valmetro.aucozsdk.model.core.ApiCallback;
import com.valmetro.aucozsdk.model.core.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUser {
	private ApiRequest userRequest;
	
	public ServiceUser()
	{		
	}
	
	public void checksession(final UserCallback callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		userRequest = Api.getInstance().checksession(params, new ApiCallback()
		{
			public void onOk(JSONObject data)
			{
				User user = null;
				try 
				{
					// Only an "error" of 0 builds and caches a User from "data"; any other value
					// reports null.
					if (data.getInt("error")==0)
					{
						user = new User(data.getJSONObject("data"));
						SdkManager.getInstance().updateUser(user);
					}
					callback.onResult(user);
				} 
				catch (JSONException e) 
				{
					// A missing or mistyped field lands here with user still null, so the callback
					// still fires.
					e.printStackTrace();
					callback.onResult(user);
				}
			}	
			// A failed request also yields null.
			public void onFail()
			{				 
				callback.onResult(null);
			}
		}			
		); 		
	}
	public void signout()
	{
		Map<String, String> params = new HashMap<String, String>();

		// Both outcomes are ignored, so callers never learn whether signout succeeded.
		userRequest = Api.getInstance().signout(params, new ApiCallback()
		{
			public void onOk(JSONObject result) {		
			}		
			public void onFail() 
			{
			}			
		}			
		); 		
	}
	public static interface UserCallback
	{
		public void onResult(User user);
	}
}
