// A stand-in for the sign-in and session server: any name signs in.
// Start: java stubs/server/StubServer.java
package server;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.util.*;

public class StubServer {
	public static final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
		server.createContext("/signin", e -> {
			String name = field(e, "name"), token = "";
			if (name == null) {
				reply(e, 200, "<form><input name=\"name\"></form>");
				return;
			}
			if (!name.isEmpty()) tokens.put(token = UUID.randomUUID().toString(), name);
			e.getResponseHeaders().set("Location", "/signin?accesstoken=" + token);
			reply(e, 302, "");
		});
		server.createContext("/checksession", e -> {
			String name = tokens.get(field(e, "accesstoken"));
			reply(e, 200, name == null ? "{\"error\":1}"
					: "{\"error\":0,\"data\":{\"id\":" + name.hashCode() + ",\"name\":\"" + name + "\"}}");
		});
		server.createContext("/signout", e -> {
			tokens.remove(field(e, "accesstoken"));
			reply(e, 200, "{\"error\":0}");
		});
		server.start();
	}

	// A field of the query or of the form in the body.
	static String field(HttpExchange e, String key) throws IOException {
		for (String pair : (e.getRequestURI().getRawQuery() + "&" + new String(e.getRequestBody().readAllBytes())).split("&"))
			if (pair.startsWith(key + "=")) return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
		return null;
	}

	static void reply(HttpExchange e, int status, String body) throws IOException {
		e.sendResponseHeaders(status, 0);
		e.getResponseBody().write(body.getBytes("UTF-8"));
		e.close();
	}
}
