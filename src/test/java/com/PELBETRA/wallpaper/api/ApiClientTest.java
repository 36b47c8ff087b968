/*
 * Checks ApiClient's hello call against ApiServer on this machine, and its JSON helpers on fixed
 * strings. The first test routes the JVM's plain-HTTP traffic through ApiServer with the proxy
 * properties and waits for the callback, which must carry back the pkg and cc it sent; the second
 * needs no network.
 */
package com.PELBETRA.wallpaper.api;

import static com.PELBETRA.wallpaper.LaunchScreen.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	@Test
	public void sendHelloReachesTheApiWithBothValuesAndHandsOnItsJson() throws Exception {
		// Port 0 picks a free port, and the proxy port below is read back from it.
		HttpServer server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			// A one-slot array lets the callback hand back either the JSON or the error; idleUntil
			// runs the main looper in case delivery goes through it.
			Object[] answer = new Object[1];
			new ApiClient().apiService.sendHello("com.example.walls", "DE", new Callback<JsonElement>() {
				@Override
				public void success(JsonElement json, Response response) {
					answer[0] = json;
				}

				@Override
				public void failure(RetrofitError error) {
					answer[0] = error;
				}
			});
			assertTrue(idleUntil(() -> answer[0] != null));
			// A RetrofitError in the slot makes this cast throw, so a failed call fails the test.
			JsonElement json = (JsonElement) answer[0];
			assertEquals("com.example.walls", json.getAsJsonObject().get("pkg").getAsString());
			assertEquals("DE", json.getAsJsonObject().get("cc").getAsString());
		} finally {
			// The proxy properties are JVM-wide, so they are cleared even when an assert fails,
			// keeping later tests off the stopped server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	@Test
	public void jsonHelpersAnswerNullUnlessAnObjectHoldsTheKey() {
		ApiClient client = new ApiClient();
		String object = "{\"name\":\"sea\",\"tags\":[\"blue\",\"calm\"]}";

		assertEquals("sea", client.getJsonString(object, "name"));
		assertEquals(2, client.getJsonArray(object, "tags").length());
		assertNull(client.getJsonString(object, "missing"));
		assertNull(client.getJsonArray(object, "missing"));
		// A JSON array passes isJson, yet both getters still answer null because it is not an
		// object.
		assertNull(client.getJsonString("[1, 2]", "name"));
		assertNull(client.getJsonArray("[1, 2]", "tags"));
		assertNull(client.getJsonString("plain text", "name"));
		assertNull(client.getJsonArray("plain text", "tags"));
		assertTrue(client.isJson(object));
		assertTrue(client.isJson("[1, 2]"));
		assertFalse(client.isJson("plain text"));
	}
}
