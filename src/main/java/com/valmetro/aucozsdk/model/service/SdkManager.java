/*
 * Keeps one shared manager holding the access token and a cached User. The token is persisted
 * under "accesstoken" in private shared preferences, so init must supply a Context before any
 * token or user call. getUser answers from the cache, or asks the server through ServiceUser when
 * nothing is cached. It opens the SdkDialog activity instead when the token is empty or a check is
 * forced.
 */
package com.valmetro.aucozsdk.model.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valmetro.aucozsdk.model.User;
import com.valmetro.aucozsdk.ui.SdkDialog;

/**
 * Holds the signed-in user and the access token, stored in shared preferences.
 */
public class SdkManager {
	private static SdkManager instance = null;
	private static final String PREF_USER = "valmetro.sdk.usermanager";
	private String accesstoken;
	private User user;
	private boolean check;
	private Context context;
	private ServiceUser.UserCallback userCallback;

	/**
	 * Created on first call; every later call returns the same instance.
	 */
	public static SdkManager getInstance() {
		if (instance == null) instance = new SdkManager();
		return instance;
	}
	public void init(Context context)
	{
		this.context = context;	
	}
	public void updateAccessToken(String accesstoken)
	{
		this.accesstoken = accesstoken;
		updateString("accesstoken", accesstoken);		
	}
	/**
	 * Drops the cached user so that getUser rebuilds it, reusing the callback stored by the last
	 * dialog launch.
	 */
	public void updateAccessTokenWithCallback(String accesstoken)
	{
		updateAccessToken(accesstoken);		
		this.user = null;
		getUser(userCallback);
	}
	public String getAccessToken()
	{
		// Preferences are read only while the field is null; a missing key yields "", which is
		// then cached, so later calls skip the read.
		if (this.accesstoken!=null)
		{
			return this.accesstoken;
		}
		else
		{
			this.accesstoken = getString("accesstoken");
			return this.accesstoken;
		}
	}
	public void updateUser(User user)
	{
		this.user = user;
	}
    public void getUser(ServiceUser.UserCallback userCallback,boolean check)
    {
    	this.check = check;
    	
    	// An empty token, as left by signoutUser, or a forced check sends the user through the
    	// dialog rather than the server.
    	if (check || getAccessToken().isEmpty() )
    	{
    		// Kept so that a later updateAccessTokenWithCallback can rerun getUser with this
    		// callback.
    		this.userCallback = userCallback;
    		Intent intent = new Intent(context,  SdkDialog.class);
    		context.startActivity(intent);
    	}
    	else
    	{
    		if (this.user==null)
    		{
    			 // On success checksession caches the user via updateUser; otherwise it reports
    			 // null.
    			 new ServiceUser().checksession(userCallback);
    		}
    		else
    		{
    			 userCallback.onResult(this.user);
    		}
    	}    	
    }
    public void getUser(ServiceUser.UserCallback userCallback)
    {
    	getUser(userCallback,false);
    }
    public void signoutUser()
    {
    	new ServiceUser().signout();
    	// Storing "" rather than null makes the next getUser take the dialog path.
    	updateAccessToken("");
    	this.user = null;
    }
	private void updateString(String key ,String value) 
	{
	    SharedPreferences preferences = this.context.getApplicationContext().getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString(key,value);
	    // commit writes synchronously, so the value is saved before this returns.
	    editor.commit();
	  }
	  
	  private String getString(String key) 
	  {
	    SharedPreferences preferences = this.context.getApplicationContext().getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
	    return preferences.getString(key,"");
	  }
	 
}
