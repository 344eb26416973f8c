package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (no real server is reachable): one port serves every path the
 * app calls. Each path has a Handler in PATHS (a path ending in "/" also serves the files under it
 * that have none of their own); it reads the request's form fields and answers from, and changes,
 * the shared State. A handler returns a JSON object (sent as JSON), a String (HTML when it starts
 * with "<html", XML when with "<", else text), bytes, or null (404). Start: main(port), or
 * start(port)/stop() from tests; point the app at it with -Drenjian.server=http://127.0.0.1:port.
 */
public class StubServer {

	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	/** A request: its path, Host header and fields (query, url-encoded or multipart; file parts in files). */
	public static class Request {
		public String path;
		public String host;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String name) {
			return params.get(name);
		}

		public long getLong(String name) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
		}
	}

	/** Path -> handler; handlers run one at a time (synchronized on this map). */
	public static final Map<String, Handler> PATHS = new ConcurrentHashMap<String, Handler>();

	public static State state;

	private static HttpServer server;

	static {
		AccountPaths.register();
		SyncPaths.register();
		LclPaths.register();
		KuaipinPaths.register();
		InfoPaths.register();
		NewsFinancePaths.register();
		BookingPaths.register();
		OrderPaths.register();
	}

	public static void path(String path, Handler handler) {
		PATHS.put(path, handler);
	}

	/** The task reply envelope: resultCode (0 = ok) and resultMessage. */
	public static JSONObject reply(int code, String message) {
		JSONObject jo = new JSONObject(true);
		jo.put("resultCode", code);
		jo.put("resultMessage", message);
		return jo;
	}

	/** Starts on port with fresh state read from data.json. */
	public static synchronized void start(int port) throws Exception {
		stop();
		state = new State();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::serve);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("stub server on http://127.0.0.1:" + port + " (-Drenjian.server=http://127.0.0.1:" + port + ")");
	}

	private static void serve(HttpExchange exchange) {
		try {
			Request request = parse(exchange);
			Handler handler = PATHS.get(request.path);
			if (handler == null) {
				handler = PATHS.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
			}
			Object result;
			synchronized (PATHS) {
				result = handler == null ? null : handler.handle(request);
			}
			byte[] body;
			String type;
			if (result == null) {
				send(exchange, 404, "text/plain; charset=UTF-8", ("no such path " + request.path).getBytes(StandardCharsets.UTF_8));
				return;
			} else if (result instanceof byte[]) {
				body = (byte[]) result;
				type = "application/octet-stream";
			} else if (result instanceof String) {
				body = ((String) result).getBytes(StandardCharsets.UTF_8);
				type = ((String) result).startsWith("<html") ? "text/html; charset=UTF-8"
						: ((String) result).startsWith("<") ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8";
			} else {
				body = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=UTF-8";
			}
			send(exchange, 200, type, body);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Request parse(HttpExchange exchange) throws Exception {
		Request request = new Request();
		URI uri = exchange.getRequestURI();
		request.path = uri.getPath();
		request.host = exchange.getRequestHeaders().getFirst("Host");
		form(uri.getRawQuery(), request.params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			multipart(body, boundary.find() ? boundary.group(1) : "", request);
		} else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			form(new String(body, StandardCharsets.UTF_8), request.params);
		}
		return request;
	}

	private static void form(String text, Map<String, String> params) throws Exception {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Parts are cut on the boundary; text parts go to params, parts with a filename to files. */
	private static void multipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			if (headers.contains("filename=")) {
				request.files.put(name.group(1), content);
			} else {
				request.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
