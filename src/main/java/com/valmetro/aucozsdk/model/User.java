/*
 * Keeps a user's id and name read from JSON; the constructor throws JSONException when either key
 * is absent.
 */
package com.valmetro.aucozsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	private String id;
	private String name;

	public User(JSONObject data) throws JSONException {
		this.id = data.getString("id");
		this.name = data.getString("name");
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
