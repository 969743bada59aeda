/*
 * Stand-in for the app's server (http://www.app-server.example), which can't be had here. A plain
 * JDK HTTP server on 127.0.0.1 that answers the requests the app makes, computed from the JSON
 * files beside it (categories, coupon goods, other goods, share address). The app reaches it
 * through the http.proxyHost / http.proxyPort setting. It does not serve goods or share pages,
 * keeps no accounts, and forgets the goods marked invalid when it stops.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class AppServer implements HttpHandler {
	/** Where the goods and coupon pages live (the shop site, not this server). */
	private static final String SHOP_SITE = "http://www.shop-site.example";

	private final HttpServer mServer;
	/** Goods reported as gone by shopCouponInvalid: left out of the goods lists. */
	private final Set<String> mInvalid = Collections.synchronizedSet(new HashSet<String>());
	private byte[] mPng;

	/** A bad request: answered with status "error" and this message. */
	private static class BadRequest extends Exception {
		BadRequest(String message) {
			super(message);
		}
	}

	private AppServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	/** Starts a server on the port (0: a free one). */
	public static AppServer start(int port) throws IOException {
		return new AppServer(port);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		try {
			if (path.startsWith("/img/")) {
				send(exchange, 200, "image/png", png());
				return;
			}
			JsonElement data;
			if (path.equals("/AppConfig/taobao/classes.json")) {
				data = page(classes("classes.json", host), q, 0);
			} else if (path.equals("/AppConfig/taobao/classes_top.json")) {
				data = page(classes("classes_top.json", host), q, 0);
			} else if (path.equals("/taobao/getShopList.json")) {
				data = page(goods(q, host), q, 0);
			} else if (path.equals("/taobao/getShopListByTbk.json")) {
				data = page(tbk(q, host), q, 1);
			} else if (path.equals("/AppConfig/taobao/shareUrl.json")) {
				data = read("share.json");
			} else if (path.equals("/taobao/shopCouponInvalid.json")) {
				mInvalid.add(must(q, "goods_id"));
				data = null;
			} else {
				send(exchange, 404, "application/json; charset=utf-8",
						error("no such page " + path).toString().getBytes("UTF-8"));
				return;
			}
			JsonObject body = new JsonObject();
			body.addProperty("status", "ok");
			if (data != null) {
				body.add("data", data);
			}
			sendJson(exchange, body);
		} catch (BadRequest e) {
			sendJson(exchange, error(e.getMessage()));
		}
	}

	private static JsonObject error(String message) {
		JsonObject body = new JsonObject();
		body.addProperty("status", "error");
		body.addProperty("message", message);
		return body;
	}

	/** The categories of a file, each with its icon address (and its sub-categories'). */
	private JsonArray classes(String file, String host) throws IOException {
		JsonArray list = read(file).getAsJsonArray();
		for (JsonElement e : list) {
			addIcon(e.getAsJsonObject(), host);
		}
		return list;
	}

	private void addIcon(JsonObject c, String host) {
		c.addProperty("icon", host + "/img/classify/" + c.get("id").getAsString() + ".png");
		if (c.has("children")) {
			for (JsonElement e : c.getAsJsonArray("children")) {
				addIcon(e.getAsJsonObject(), host);
			}
		}
	}

	/**
	 * The coupon goods matching word (in the name), classify_id and the price bounds, less those
	 * marked invalid; sort "highpricecoupon" puts the largest cut_money first.
	 */
	private JsonArray goods(Map<String, String> q, String host) throws IOException, BadRequest {
		JsonObject file = read("goods.json").getAsJsonObject();
		Map<String, JsonArray> shops = new HashMap<String, JsonArray>();
		for (JsonElement s : file.getAsJsonArray("shops")) {
			shops.put(s.getAsJsonArray().get(0).getAsString(), s.getAsJsonArray());
		}
		double above = number(q, "price_above", -1);
		double below = number(q, "price_below", Double.MAX_VALUE);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : rows(file)) {
			String id = g.get("goods_id").getAsString();
			double price = g.get("goods_price").getAsDouble();
			if (!matches(g.get("goods_name").getAsString(), q.get("word")) || mInvalid.contains(id)
					|| (q.get("classify_id") != null && !q.get("classify_id").equals(g.get("classify_id").getAsString()))
					|| price < above || price > below) {
				continue;
			}
			int cut = g.get("cut_money").getAsInt();
			JsonArray shop = shops.get(g.get("shop_id").getAsString());
			g.addProperty("id", id);
			g.addProperty("goods_type", g.get("classify_id").getAsString());
			g.addProperty("coupons_id", "c" + id);
			g.addProperty("coupons_money", Math.round((price - cut) * 10) / 10.0);
			g.addProperty("coupons_denomination", cut + "元优惠券");
			g.addProperty("commission", Math.round(price * g.get("income_ratio").getAsDouble()) / 100.0);
			g.addProperty("start_time", file.get("start_time").getAsString());
			g.addProperty("end_time", file.get("end_time").getAsString());
			g.addProperty("goods_image", host + "/img/goods/" + id + ".png");
			g.addProperty("goods_link", SHOP_SITE + "/item.htm?id=" + id);
			g.addProperty("goods_info_url", SHOP_SITE + "/detail.htm?id=" + id);
			g.addProperty("coupons_link", SHOP_SITE + "/coupon.htm?activityId=c" + id);
			g.addProperty("promote_links", SHOP_SITE + "/promote.htm?id=" + id + "&activityId=c" + id);
			g.addProperty("shop_name", shop.get(1).getAsString());
			g.addProperty("shop_wang", shop.get(1).getAsString());
			g.addProperty("shop_type", shop.get(2).getAsString());
			list.add(g);
		}
		if ("highpricecoupon".equals(q.get("sort"))) {
			Collections.sort(list, (a, b) -> b.get("cut_money").getAsInt() - a.get("cut_money").getAsInt());
		}
		JsonArray array = new JsonArray();
		for (JsonObject g : list) {
			array.add(g);
		}
		return array;
	}

	/** The other goods whose title holds word. */
	private JsonArray tbk(Map<String, String> q, String host) throws IOException {
		JsonArray array = new JsonArray();
		for (JsonObject t : rows(read("tbk.json").getAsJsonObject())) {
			if (matches(t.get("title").getAsString(), q.get("word"))) {
				String id = t.get("numIid").getAsString();
				t.addProperty("itemUrl", SHOP_SITE + "/item.htm?id=" + id);
				t.addProperty("pictUrl", host + "/img/tbk/" + id + ".png");
				JsonArray small = new JsonArray();
				small.add(host + "/img/tbk/" + id + "_1.png");
				small.add(host + "/img/tbk/" + id + "_2.png");
				t.add("smallImages", small);
				array.add(t);
			}
		}
		return array;
	}

	private static boolean matches(String name, String word) {
		return word == null || name.contains(word);
	}

	/** The rows of a file as objects keyed by its columns. */
	private static List<JsonObject> rows(JsonObject file) {
		JsonArray columns = file.getAsJsonArray("columns");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement r : file.getAsJsonArray("rows")) {
			JsonObject o = new JsonObject();
			for (int i = 0; i < columns.size(); i++) {
				o.add(columns.get(i).getAsString(), r.getAsJsonArray().get(i));
			}
			list.add(o);
		}
		return list;
	}

	/** One page of the list by start_page (the first page's index is first) and size. */
	private static JsonArray page(JsonArray list, Map<String, String> q, int first) throws BadRequest {
		int size = (int) number(q, "size", -1);
		int index = (int) number(q, "start_page", -1);
		if (size <= 0 || index < first) {
			throw new BadRequest("start_page and size are required");
		}
		JsonArray page = new JsonArray();
		for (int i = (index - first) * size; i < list.size() && page.size() < size; i++) {
			page.add(list.get(i));
		}
		return page;
	}

	private static String must(Map<String, String> q, String name) throws BadRequest {
		String value = q.get(name);
		if (value == null || value.length() == 0) {
			throw new BadRequest("missing parameter " + name);
		}
		return value;
	}

	private static double number(Map<String, String> q, String name, double absent) throws BadRequest {
		String value = q.get(name);
		try {
			return value == null ? absent : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new BadRequest("not a number: " + name);
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static JsonElement read(String file) throws IOException {
		InputStreamReader in = new InputStreamReader(AppServer.class.getResourceAsStream(file), "UTF-8");
		try {
			return JsonParser.parseReader(in);
		} finally {
			in.close();
		}
	}

	/** A small solid-colour PNG, made once. */
	private synchronized byte[] png() throws IOException {
		if (mPng == null) {
			BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			int[] pixels = new int[16 * 16];
			Arrays.fill(pixels, 0xE8E0D0);
			image.setRGB(0, 0, 16, 16, pixels, 0, 16);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			mPng = out.toByteArray();
		}
		return mPng;
	}

	private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
