package com.cydetia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's server (the real one is not ours): an okhttp MockWebServer on
 * 127.0.0.1:18765, where the app's settings (res/values/config.xml) point. Every path the app calls
 * is a Route that answers from the data file beside this class (stubs/server/data.json) and from
 * what earlier requests left in its state. Each area of the app installs its routes in its own class.
 */
public class StandInServer {

	public static final int PORT = 18765;

	/** One route: the request's parameters (query, form or JSON body) in, a response out. */
	public interface Route {
		MockResponse answer(StandInServer server, Map<String, String> params, RecordedRequest request);
	}

	private static StandInServer instance;

	private final MockWebServer web = new MockWebServer();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Gson gson = new Gson();

	/** The data file's content; routes read and change it (joins, registrations...). */
	public JsonObject data;

	/** Free-form state kept by routes (codes sent, devices registered, ...). */
	public final Map<String, Object> state = new HashMap<String, Object>();

	/** Starts the server once per JVM and resets its data and state for a fresh run. */
	public static synchronized StandInServer start() throws IOException {
		if (instance == null) {
			instance = new StandInServer();
			instance.web.setDispatcher(new Dispatcher() {
				@Override
				public MockResponse dispatch(RecordedRequest request) {
					return instance.dispatch(request);
				}
			});
			instance.web.start(InetAddress.getByName("127.0.0.1"), PORT);
		}
		instance.reset();
		return instance;
	}

	public void reset() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		state.clear();
		routes.clear();
		PortalRoutes.install(this);
		LoginRoutes.install(this);
		LogRoutes.install(this);
		PushRoutes.install(this);
		FaceRoutes.install(this);
		PersonRoutes.install(this);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public MockWebServer web() {
		return web;
	}

	MockResponse dispatch(RecordedRequest request) {
		String path = request.getRequestUrl().encodedPath();
		String key = path.replaceFirst("^/cydetia_(mobile|web)/", "");
		Route route = routes.get(key);
		if (route == null) {
			return error(404, 3000, "no such path: " + path);
		}
		synchronized (this) {
			return route.answer(this, params(request), request);
		}
	}

	/** Query parameters, then form fields or the JSON body's top-level fields. */
	public static Map<String, String> params(RecordedRequest request) {
		Map<String, String> params = new HashMap<String, String>();
		HttpUrl url = request.getRequestUrl();
		for (String name : url.queryParameterNames()) {
			params.put(name, url.queryParameter(name));
		}
		String body = request.getBody().clone().readUtf8();
		String type = request.getHeader("Content-Type");
		if (body.isEmpty() || type == null) {
			return params;
		}
		if (type.startsWith("application/json")) {
			JsonObject json = JsonParser.parseString(body).getAsJsonObject();
			for (String name : json.keySet()) {
				params.put(name, json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : json.get(name).toString());
			}
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				try {
					params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return params;
	}

	/** 200 with the object as JSON. */
	public MockResponse json(Object body) {
		return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
				.setBody(body instanceof String ? (String) body : gson.toJson(body));
	}

	/** The app's error body (MError), with an HTTP error status. */
	public MockResponse error(int httpStatus, int errorCode, String errorStack) {
		Map<String, Object> error = new HashMap<String, Object>();
		error.put("errorCode", errorCode);
		error.put("errorStack", errorStack);
		return json(error).setResponseCode(httpStatus);
	}

	/** MReturnData: {"success":..,"content":..,"failType":..} */
	public MockResponse returnData(boolean success, Object content, int failType) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("success", success);
		body.put("content", content);
		body.put("failType", failType);
		return json(body);
	}

	/**
	 * The person whose token the request carries ("access_token"): one the login issued (state
	 * "token:&lt;pID&gt;") or a session the data file already holds ("token"); else null.
	 */
	public JsonObject personByToken(Map<String, String> params) {
		String token = params.get("access_token");
		for (JsonElement e : data.getAsJsonArray("people")) {
			JsonObject p = e.getAsJsonObject();
			if (token != null && (token.equals(state.get("token:" + p.get("pID").getAsString()))
					|| p.has("token") && token.equals(p.get("token").getAsString()))) {
				return p;
			}
		}
		return null;
	}

	/** A community as the app sees it: id, name, short chain and logo. */
	public static JsonObject brief(JsonObject c) {
		JsonObject brief = new JsonObject();
		for (String key : new String[] { "cID", "cName", "shortChain", "logo" }) {
			brief.add(key, c.get(key));
		}
		return brief;
	}

	/** A person's card as the app sees it, in the community cID (with its name). */
	public JsonObject card(JsonObject p, String cID) {
		JsonObject card = new JsonObject();
		for (String key : new String[] { "pID", "pName", "mobile", "email" }) {
			card.add(key, p.get(key));
		}
		card.addProperty("cID", cID);
		JsonObject c = community(cID);
		card.add("cName", c == null ? null : c.get("cName"));
		return card;
	}

	/** The first item of the data file's list whose key holds the value; null when none does. */
	public JsonObject find(String list, String key, String value) {
		for (JsonElement e : data.getAsJsonArray(list)) {
			JsonObject item = e.getAsJsonObject();
			if (value != null && item.has(key) && item.get(key).getAsString().equals(value)) {
				return item;
			}
		}
		return null;
	}

	public JsonObject community(String cID) {
		return find("communities", "cID", cID);
	}
}
