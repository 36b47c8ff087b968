// Stand-in for the app's REST API, which can't be had here: answers POST /api/v1/hello?pkg=&cc= with
// a JSON object made from the pkg and cc that it received. The README says how to run it.
package com.PELBETRA.wallpaper.api;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

	/** Serves on 127.0.0.1 at the given port, 0 for any free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/v1/hello", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
			JsonObject answer = new JsonObject();
			int status = 200;
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				answer.addProperty("error", "POST only");
			} else {
				answer.addProperty("status", "ok");
				answer.addProperty("pkg", query.get("pkg"));
				answer.addProperty("cc", query.get("cc"));
				answer.addProperty("message", "Hello " + query.get("pkg") + " (" + query.get("cc") + ")");
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}
}
