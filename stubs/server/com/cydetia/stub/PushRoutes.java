package com.cydetia.stub;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server's push device routes. Registered devices are kept in state "pushDevices":
 * device token -> the request's parameters plus "pID" of the signed-in person.
 */
class PushRoutes {

	static void install(StandInServer server) {
		server.route("push/device/add", (s, params, request) -> {
			JsonObject person = s.personByToken(params);
			String deviceToken = params.get("deviceToken");
			if (person == null) {
				return s.error(401, 3000, "not signed in");
			}
			if (deviceToken == null || deviceToken.isEmpty()) {
				return s.error(400, 3000, "deviceToken is empty");
			}
			Map<String, String> device = new HashMap<String, String>(params);
			device.put("pID", person.get("pID").getAsString());
			devices(s).put(deviceToken, device);
			return s.returnData(true, null, 0);
		});
		server.route("push/device/remove", (s, params, request) -> {
			boolean removed = devices(s).remove(params.get("deviceToken")) != null;
			return s.returnData(removed, null, removed ? 0 : 1);
		});
	}

	@SuppressWarnings("unchecked")
	static Map<String, Map<String, String>> devices(StandInServer s) {
		return (Map<String, Map<String, String>>) s.state.computeIfAbsent("pushDevices",
				k -> new HashMap<String, Map<String, String>>());
	}
}
