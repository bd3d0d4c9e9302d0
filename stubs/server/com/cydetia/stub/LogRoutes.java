package com.cydetia.stub;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's route for client log files: each upload's multipart body is kept in the
 * state "logUploads" when it carries a token and a file part.
 */
class LogRoutes {

	static void install(StandInServer server) {
		server.route("log/upload", (s, params, request) -> {
			String body = request.getBody().readUtf8();
			if (!body.contains("name=\"access_token\"") || !body.contains("name=\"file\"; filename=")) {
				return s.error(400, 3000, "a log upload needs access_token and a file");
			}
			@SuppressWarnings("unchecked")
			List<String> uploads = (List<String>) s.state.computeIfAbsent("logUploads", k -> new ArrayList<String>());
			uploads.add(body);
			return s.json("{}");
		});
	}
}
