/*
 * Builds a Retrofit client for one fixed endpoint, with full logging and a shared cookie
 * interceptor, and exposes its ApiService proxy plus helpers that pull values from JSON text. The
 * cookie is static, so all instances send the same header.
 */
package com.PELBETRA.wallpaper.api;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

public class ApiClient implements Serializable {

	RestAdapter restAdapter;

	public ApiService apiService;

	public ApiClient() {
		restAdapter = new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setLog(new AndroidLog("Retrofit Tag"))
				.setEndpoint("http://api.wallpaper-app.example/")
				.setRequestInterceptor(cookieInterceptor)
				.build();
		apiService = restAdapter.create(ApiService.class);
	}

	private static String cookie;  // Keep this around to add to each request

	private static final RequestInterceptor cookieInterceptor = new RequestInterceptor() {
		public void intercept(RequestFacade facade) {
			// The header is added only when a non-empty cookie is held, so a null or empty cookie
			// sends no Cookie header.
			if (cookie != null && cookie.length() > 0) {
				facade.addHeader("Cookie", cookie);
			}
		}
	};


	public String getJsonString(String data, String key) {
		String returnValue = null;
		// Array text passes isJson but fails as an object below, so for "[1]" the caught exception
		// yields null, as does a missing key.
		if (isJson(data)) {
			try {
				JSONObject jso = new JSONObject(data);
				returnValue = jso.getString(key);
			} catch (JSONException ex) {
				Log.e("Yparser Error", ex.getMessage());
				ex.printStackTrace();
			}
		}
		return returnValue;
	}

	// Accepts both JSON objects and JSON arrays
	public boolean isJson(String jsonInString) {
		// Tries an object first, then an array; anything else, such as plain text, returns false.
		try {
			new JSONObject(jsonInString);
		} catch (JSONException ex) {
			try {
				new JSONArray(jsonInString);
			} catch (JSONException e) {
				return false;
			}
		}
		return true;
	}


	public JSONArray getJsonArray(String data, String key) {
		JSONArray returnValue = null;
		if (isJson(data)) {
			try {
				JSONObject jso = new JSONObject(data);
				// A key whose value is not an array throws here, so the method returns null.
				returnValue = jso.getJSONArray(key);
			} catch (JSONException ex) {
				Log.e("Yparser Error", ex.getMessage());
				ex.printStackTrace();
			}
		}
		return returnValue;
	}

}
