/*
 * Declares the Retrofit endpoints; sendHello POSTs pkg and cc as query parameters and delivers the
 * response asynchronously to the callback.
 */
package com.PELBETRA.wallpaper.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiService {

	// rest services will go here
	@POST("/api/v1/hello")
	void sendHello(@Query("pkg") String pkg,
				   @Query("cc") String cc,
				   Callback<JsonElement> callback);

}
