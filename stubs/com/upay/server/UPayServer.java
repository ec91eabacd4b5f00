// Stand-in for the UPay server (statistics, order ids, order reports, game-server reports,
// notice board and log upload), which cannot be had here. It listens on this machine only, answers
// from what it is sent and keeps what it received so that a run can read it back.
package com.upay.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class UPayServer {
	/** The port the app's manifest points its usdkUrl and statUrl settings at. */
	public static final int PORT = 28080;
	private static UPayServer running;

	/** Statistics events, one JSON object each, in the order received. */
	public final List<JsonObject> events = new CopyOnWriteArrayList<JsonObject>();
	/** Accepted order reports: the form fields signedData and encryptedData. */
	public final List<Map<String, String>> orders = new CopyOnWriteArrayList<Map<String, String>>();
	/** Accepted game-server reports: their form fields. */
	public final List<Map<String, String>> gameServers = new CopyOnWriteArrayList<Map<String, String>>();
	/** Accepted log entries, one JSON object each. */
	public final List<JsonObject> logs = new CopyOnWriteArrayList<JsonObject>();
	/** Notice-board queries: their form fields. */
	public final List<Map<String, String>> noticeQueries = new CopyOnWriteArrayList<Map<String, String>>();
	private final Map<String, String> notices = new ConcurrentHashMap<String, String>();
	private final AtomicLong lastTransId = new AtomicLong(System.currentTimeMillis());
	private final HttpServer http;

	private UPayServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on PORT once, and returns the running one. */
	public static synchronized UPayServer start() throws IOException {
		if (running == null) {
			running = new UPayServer(PORT);
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	public String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	/** Publishes a notice page for a game and channel; the notice-board query then points at it. */
	public void publishNotice(String gameId, String channelId, String html) {
		notices.put(gameId + "/" + channelId, html);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
		String answer;
		String type = "application/json";
		if (path.endsWith("datacollection/sdk")) {
			answer = statistics(form);
		} else if (path.endsWith("common/genTransId.json")) {
			answer = reply("transId", String.valueOf(lastTransId.incrementAndGet()));
		} else if (path.endsWith("pay/reportData")) {
			answer = orderReport(form);
		} else if (path.endsWith("common/reportStatGameServer")) {
			boolean ok = present(form, "userId") && present(form, "serverId");
			if (ok) {
				gameServers.add(form);
			}
			answer = reply("respCode", ok ? "200" : "4001");
		} else if (path.endsWith("common/uploadLog")) {
			answer = uploadLog(form);
		} else if (path.endsWith("affiche/queryPushInformation")) {
			noticeQueries.add(form);
			String key = form.get("gameId") + "/" + form.get("channelId");
			JsonObject json = new JsonObject();
			json.addProperty("code", notices.containsKey(key) ? "200" : "404");
			json.addProperty("message", notices.containsKey(key) ? url("/notice/" + key) : "no notice");
			answer = json.toString();
		} else if (path.startsWith("/notice/") && notices.containsKey(path.substring(8))) {
			answer = notices.get(path.substring(8));
			type = "text/html; charset=utf-8";
		} else {
			send(exchange, 404, "text/plain", "not found");
			return;
		}
		send(exchange, 200, type, answer);
	}

	/** resultCode 2000 when hash is the MD5 of the signed text and dataJsonArray is a JSON array. */
	private String statistics(Map<String, String> form) {
		String data = form.get("dataJsonArray");
		String expected = md5Hex("dataJsonArray=" + data + "&time=" + form.get("time") + "&key=SDK");
		if (data == null || !expected.equals(form.get("hash"))) {
			return reply("resultCode", "4001");
		}
		try {
			for (JsonElement event : JsonParser.parseString(data).getAsJsonArray()) {
				events.add(event.getAsJsonObject());
			}
		} catch (RuntimeException e) {
			return reply("resultCode", "4002");
		}
		return reply("resultCode", "2000");
	}

	/** respCode 201 when both fields are present and decode as the client's Base64 (with - and _). */
	private String orderReport(Map<String, String> form) {
		try {
			Base64.getUrlDecoder().decode(form.get("signedData"));
			Base64.getUrlDecoder().decode(form.get("encryptedData"));
		} catch (RuntimeException e) {
			return reply("respCode", "4001");
		}
		orders.add(form);
		return reply("respCode", "201");
	}

	/** respCode 200 when logs is a JSON array of objects. */
	private String uploadLog(Map<String, String> form) {
		try {
			JsonArray array = JsonParser.parseString(form.get("logs")).getAsJsonArray();
			for (JsonElement log : array) {
				log.getAsJsonObject();
			}
			for (JsonElement log : array) {
				logs.add(log.getAsJsonObject());
			}
		} catch (RuntimeException e) {
			return reply("respCode", "4001");
		}
		return reply("respCode", "200");
	}

	private static boolean present(Map<String, String> form, String key) {
		return form.get(key) != null && !form.get(key).isEmpty();
	}

	private static String reply(String key, String value) {
		JsonObject json = new JsonObject();
		json.addProperty(key, value);
		return json.toString();
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
