// Stand-in helper for the two stand-in servers (the app's JSON API and the video platform): data files, query and form parsing, multipart, replies.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Http {
	/** Starts a server on loopback at the port (0: a free one), four threads serving the context. */
	static HttpServer listen(int port, String context, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(context, handler);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		return server;
	}

	static void close(HttpServer server) {
		server.stop(0);
		((ExecutorService) server.getExecutor()).shutdownNow();
	}

	private Http() {
	}

	/** One part of a multipart/form-data body. */
	static final class Part {
		String name, filename;
		byte[] data;

		String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	/** The data file: system property stubserver.data (a folder holding the file, or the file itself), else stubs/server/data/. */
	static JsonObject readData(String fileName) throws IOException {
		String p = System.getProperty("stubserver.data");
		Path path = Paths.get("stubs/server/data", fileName);
		if (p != null && !p.isEmpty()) {
			path = Files.isDirectory(Paths.get(p)) ? Paths.get(p, fileName) : Paths.get(p);
		}
		return JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** name=value pairs joined by '&'; URL-decoded (UTF-8) when decode is true. */
	static Map<String, String> pairs(String s, boolean decode) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) {
				continue;
			}
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			m.put(decode ? URLDecoder.decode(k, StandardCharsets.UTF_8) : k,
					decode ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v);
		}
		return m;
	}

	/** Splits a multipart/form-data body at its boundary; parts by field name. */
	static Map<String, Part> multipart(byte[] b, String contentType) {
		Map<String, Part> parts = new LinkedHashMap<>();
		String boundary = headerParam(contentType, "boundary");
		if (boundary == null) {
			return parts;
		}
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(b, first, 0);
		if (pos < 0) {
			return parts;
		}
		pos += first.length;
		while (pos + 2 <= b.length && !(b[pos] == '-' && b[pos + 1] == '-')) {
			int headEnd = indexOf(b, crlf2, pos);
			if (headEnd < 0) {
				break;
			}
			String head = new String(b, pos, headEnd - pos, StandardCharsets.UTF_8);
			int end = indexOf(b, delim, headEnd + 4);
			if (end < 0) {
				break;
			}
			Part part = new Part();
			for (String line : head.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition:")) {
					part.name = headerParam(line, "name");
					part.filename = headerParam(line, "filename");
				}
			}
			part.data = Arrays.copyOfRange(b, headEnd + 4, end);
			if (part.name != null) {
				parts.put(part.name, part);
			}
			pos = end + delim.length;
		}
		return parts;
	}

	/** A parameter of a header value, e.g. boundary=… or name="…". */
	static String headerParam(String header, String name) {
		if (header == null) {
			return null;
		}
		for (String piece : header.split(";")) {
			String t = piece.trim();
			if (t.toLowerCase().startsWith(name + "=")) {
				String v = t.substring(name.length() + 1);
				return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	static int indexOf(byte[] b, byte[] pat, int from) {
		outer:
		for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (b[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Sends status, headers and body (an empty body is sent as none). */
	static void send(HttpExchange ex, int status, String contentType, byte[] body, Map<String, String> headers) throws IOException {
		if (headers != null) {
			headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
		}
		if (contentType != null) {
			ex.getResponseHeaders().set("Content-Type", contentType);
		}
		if (body == null || body.length == 0) {
			ex.sendResponseHeaders(status, -1);
		} else {
			ex.sendResponseHeaders(status, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
		ex.close();
	}
}
