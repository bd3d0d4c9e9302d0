package com.cydetia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in server's routes for portals, home pages, communities and preset menus. The home page
 * is the chosen portal's "homePage", else the community's (a page with its name when it has none);
 * its version is the page's hash and the resources' version is RESOURCE_VERSION. A community's
 * "homeCode" (with "homeMsg") answers in place of the page; otherwise the code is 1 when the client
 * holds both versions, else 2 with the page.
 */
class PortalRoutes {

	static final String RESOURCE_VERSION = "r1";

	static void install(StandInServer server) {
		server.route("portal/home", (s, params, request) -> {
			JsonObject c = s.community(params.get("communityID"));
			if (s.personByToken(params) == null || c == null) {
				return s.error(400, 3000, "no home page");
			}
			JsonObject home = new JsonObject();
			if (c.has("homeCode")) {
				home.add("code", c.get("homeCode"));
				home.add("msg", c.get("homeMsg"));
				return s.json(home.toString());
			}
			String html = c.has("homePage") ? c.get("homePage").getAsString()
					: "<html><body><h1>" + c.get("cName").getAsString() + "</h1></body></html>";
			for (JsonElement portal : c.getAsJsonArray("portals")) {
				JsonObject p = portal.getAsJsonObject();
				if (p.get("portalID").getAsString().equals(params.get("portalID")) && p.has("homePage")) {
					html = p.get("homePage").getAsString();
				}
			}
			String version = Integer.toHexString(html.hashCode());
			boolean current = version.equals(params.get("htmlVersion")) && RESOURCE_VERSION.equals(params.get("sourceVersion"));
			home.addProperty("code", current ? 1 : 2);
			home.addProperty("htmlVersion", version);
			home.addProperty("sourceVersion", RESOURCE_VERSION);
			if (!current) {
				home.addProperty("html", html);
			}
			return s.json(home.toString());
		});
		server.route("portal/my", (s, params, request) -> {
			JsonArray list = new JsonArray();
			JsonObject c = s.community(params.get("communityID"));
			JsonObject p = s.find("people", "pID", params.get("personID"));
			if (p != null && c != null && p.getAsJsonArray("communities").contains(c.get("cID"))) {
				for (JsonElement portal : c.getAsJsonArray("portals")) {
					JsonObject item = StandInServer.brief(c);
					item.add("portalID", portal.getAsJsonObject().get("portalID"));
					item.add("portalName", portal.getAsJsonObject().get("portalName"));
					list.add(item);
				}
			}
			return s.json(list.toString());
		});
		server.route("community/access", (s, params, request) -> {
			JsonObject c = s.community(params.get("communityID"));
			return c == null ? s.error(404, 3000, "no such community") : s.json(StandInServer.brief(c).toString());
		});
		server.route("portal/menus", (s, params, request) -> {
			JsonObject c = s.community(params.get("communityID"));
			if (c == null) {
				return s.error(404, 3000, "no such community");
			}
			return s.json(c.has("menus") ? c.get("menus").toString() : "[]");
		});
	}

}
