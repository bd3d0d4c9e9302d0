package com.cydetia.stub;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The stand-in server's person routes: the signed-in person's accounts (name and phone) and a
 * person's card and basic info. Each find's personID is kept in state "personFinds". Also the
 * attachment download (voice and files of the data file's "files") and the picture and avatar
 * downloads, which read the image file that a file's "picture" or a person's or community's
 * "avatar" names beside the data file.
 */
class PersonRoutes {

	static void install(StandInServer server) {
		server.route("person/accounts", (s, params, request) -> {
			JsonObject p = s.personByToken(params);
			if (p == null) {
				return s.error(401, 3000, "not signed in");
			}
			List<Map<String, String>> accounts = new ArrayList<Map<String, String>>();
			accounts.add(account("USERNAME", p.get("username").getAsString()));
			accounts.add(account("PHONE", p.get("mobile").getAsString()));
			return s.json(accounts);
		});
		server.route("person/find", (s, params, request) -> {
			JsonObject p = s.find("people", "pID", params.get("personID"));
			if (s.personByToken(params) == null || p == null) {
				return s.error(404, 3000, "no such person");
			}
			@SuppressWarnings("unchecked")
			List<String> finds = (List<String>) s.state.computeIfAbsent("personFinds", k -> new ArrayList<String>());
			finds.add(params.get("personID"));
			JsonObject basic = new JsonObject();
			basic.add("pName", p.get("pName"));
			basic.add("sex", p.get("sex"));
			JsonObject person = new JsonObject();
			person.add("personBasic", basic);
			JsonObject complete = new JsonObject();
			complete.add("card", s.card(p, params.get("communityID")));
			complete.add("person", person);
			return s.json(complete.toString());
		});
		server.route("file/download/attachment", (s, params, request) -> {
			JsonObject file = s.find("files", "fileID", params.get("fileID"));
			if (s.personByToken(params) == null || file == null) {
				return s.error(404, 3000, "no such file");
			}
			return new MockResponse().setBody(file.get("content").getAsString());
		});
		server.route("file/download/picture", (s, params, request) ->
				image(s, params, s.find("files", "fileID", params.get("fileID")), "picture"));
		server.route("file/download/avatar", (s, params, request) -> image(s, params, params.containsKey("userID")
				? s.find("people", "pID", params.get("userID")) : s.community(params.get("communityID")), "avatar"));
	}

	/** The image file that the item's key names, or 404 when there is none or no signed-in person. */
	private static MockResponse image(StandInServer s, Map<String, String> params, JsonObject item, String key) {
		if (s.personByToken(params) == null || item == null || !item.has(key)) {
			return s.error(404, 3000, "no such picture");
		}
		try {
			return new MockResponse().setBody(new Buffer().write(
					Files.readAllBytes(Paths.get("stubs/server", item.get(key).getAsString()))));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> account(String type, String username) {
		Map<String, String> account = new HashMap<String, String>();
		account.put("type", type);
		account.put("username", username);
		return account;
	}
}
