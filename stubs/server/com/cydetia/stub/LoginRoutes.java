package com.cydetia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in server's sign-in and community routes. Login checks the data file's pairs (username
 * or mobile with password; or mobile + "_vCode" with the one-time password a checked SMS code gave)
 * and issues a fresh token (state "token:&lt;pID&gt;"). SMS codes sent are remembered
 * ("vcode:&lt;phone&gt;") and checked. WeChat codes map to people by their "wxCode"; others ask to
 * bind a phone. Joins follow the community's flags ("full", "form", "review"); a plain join adds the
 * community to the person. The home-bind answer is "1" for a community with "bindHome".
 */
class LoginRoutes {

	private static final Random RANDOM = new Random();

	static void install(StandInServer server) {
		server.route("login", (s, params, request) -> {
			String username = String.valueOf(params.get("username"));
			JsonObject p;
			if (username.endsWith("_vCode")) {
				String phone = username.substring(0, username.length() - "_vCode".length());
				p = s.find("people", "mobile", phone);
				if (p == null || !String.valueOf(params.get("password")).equals(s.state.remove("vcodeLogin:" + phone))) {
					p = null;
				}
			} else {
				p = s.find("people", "username", username);
				if (p == null) {
					p = s.find("people", "mobile", username);
				}
				if (p != null && !p.get("password").getAsString().equals(params.get("password"))) {
					p = null;
				}
			}
			if (p == null) {
				return s.error(400, 1002, "Wrong user name or password");
			}
			String token = "tk-" + UUID.randomUUID();
			s.state.put("token:" + p.get("pID").getAsString(), token);
			JsonArray communities = p.getAsJsonArray("communities");
			String cID = params.get("communityID");
			if (cID == null || !communities.contains(new JsonPrimitive(cID))) {
				cID = communities.size() > 0 ? communities.get(0).getAsString() : null;
			}
			JsonObject card = s.card(p, cID);
			card.addProperty("token", token);
			return s.json(card.toString());
		});
		server.route("login/vcode/send", (s, params, request) -> {
			sendCode(s, params.get("phone"));
			return s.returnData(true, null, 0);
		});
		server.route("login/vcode/check", (s, params, request) -> {
			String phone = params.get("phone");
			if (s.find("people", "mobile", phone) == null) {
				return s.returnData(false, null, -2);
			}
			if (params.get("vcode") == null || !params.get("vcode").equals(s.state.get("vcode:" + phone))) {
				return s.returnData(false, null, -1);
			}
			s.state.remove("vcode:" + phone);
			String password = "vp-" + UUID.randomUUID();
			s.state.put("vcodeLogin:" + phone, password);
			return s.returnData(true, password, 0);
		});
		server.route("login/phone/verify", (s, params, request) -> {
			boolean known = s.find("people", "username", params.get("username")) != null
					|| s.find("people", "mobile", params.get("username")) != null;
			return known ? s.returnData(true, null, 0) : s.returnData(false, "This mobile number has no account yet", -3);
		});
		// The code is only matched against the data file's "wxCode" fields; no call goes to
		// WeChat, whereas in WeChat sign-in a server exchanges the code with WeChat's service.
		server.route("login/weixin/info", (s, params, request) -> {
			JsonObject answer = new JsonObject();
			String code = params.get("code");
			answer.addProperty("success", code != null && !code.isEmpty());
			JsonObject p = s.find("people", "wxCode", code);
			JsonObject message = new JsonObject();
			message.addProperty("needBindPhone", p == null ? "1" : "0");
			if (p == null) {
				message.addProperty("bindPhoneUrl", "http://127.0.0.1:" + StandInServer.PORT + "/cydetia_web/bindphone.html?code=" + code);
			} else {
				JsonObject user = new JsonObject();
				user.add("username", p.get("username"));
				user.add("password", p.get("password"));
				answer.add("content", user);
			}
			answer.addProperty("message", message.toString());
			return s.json(answer.toString());
		});
		server.route("community/list", (s, params, request) -> {
			JsonArray list = new JsonArray();
			for (JsonElement c : s.data.getAsJsonArray("communities")) {
				list.add(StandInServer.brief(c.getAsJsonObject()));
			}
			return s.json(list.toString());
		});
		server.route("community/msg", (s, params, request) -> {
			JsonObject p = s.personByToken(params);
			if (p == null) {
				return s.error(401, 3000, "not signed in");
			}
			JsonObject unread = p.has("unread") ? p.getAsJsonObject("unread") : new JsonObject();
			JsonArray list = new JsonArray();
			for (JsonElement cID : p.getAsJsonArray("communities")) {
				JsonObject item = new JsonObject();
				item.add("key", StandInServer.brief(s.community(cID.getAsString())));
				item.addProperty("value", unread.has(cID.getAsString()) ? unread.get(cID.getAsString()).getAsInt() : 0);
				list.add(item);
			}
			return s.json(list.toString());
		});
		server.route("community/join", (s, params, request) -> {
			JsonObject p = s.personByToken(params);
			JsonObject c = s.community(params.get("communityID"));
			if (p == null || c == null || !p.get("pID").getAsString().equals(params.get("personID"))) {
				return s.error(400, 3000, "cannot join");
			}
			JsonObject info = new JsonObject();
			JsonObject community = StandInServer.brief(c);
			boolean member = p.getAsJsonArray("communities").contains(c.get("cID"));
			if (!member && c.has("full")) {
				info.addProperty("failTag", 1);
			} else if (!member && c.has("form")) {
				info.addProperty("failTag", 6);
				community.addProperty("isFilledCol", 0);
				community.addProperty("isForceRedirect", 1);
			} else if (!member && c.has("review")) {
				@SuppressWarnings("unchecked")
				List<String> pending = (List<String>) s.state.computeIfAbsent("joinRequests", k -> new ArrayList<String>());
				pending.add(p.get("pID").getAsString() + ":" + c.get("cID").getAsString());
				community.addProperty("status", 1);
				community.addProperty("statusMessage", "Waiting for the administrator's approval");
			} else {
				if (!member) {
					p.getAsJsonArray("communities").add(c.get("cID"));
				}
				community.addProperty("status", 0);
			}
			info.add("community", community);
			return s.json(info.toString());
		});
		server.route("yuhang/home/bind/result", (s, params, request) -> {
			JsonObject c = s.community(params.get("communityID"));
			if (s.personByToken(params) == null || c == null) {
				return s.error(400, 3000, "no such community");
			}
			return s.returnData(true, c.has("bindHome") ? "1" : "0", 0);
		});
	}

	/** Remembers a fresh 6-digit code for the phone, as if sent by SMS. */
	private static void sendCode(StandInServer s, String phone) {
		// The code is only stored under "vcode:<phone>" and no SMS goes out, so a test reads it
		// from state to pass "login/vcode/check".
		s.state.put("vcode:" + phone, String.valueOf(100000 + RANDOM.nextInt(900000)));
	}

}
