// Stand-in for the video platform's HTTP control server (cu* operations): sessions, groups, device tree and live-video sessions from stubs/server/data/video.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VideoServer {
	/** The app writes request bodies and reads answers in GB2312. */
	private static final Charset GB = Charset.forName("GB2312");

	private final HttpServer server;
	private final JsonObject data;
	/** Login sessions: session -> user. */
	private final Map<String, Session> sessions = new HashMap<>();
	/** Live video sessions: video session -> {login session, device id, channel num}. */
	private final Map<String, String[]> videos = new HashMap<>();

	private static final class Session {
		String userId;
		int expires = 60;
		long until;
	}

	/** One answer: status, XML body, the user id and session for the Data_Param header. */
	private static final class Reply {
		final int status;
		final String xml, session, id;

		Reply(int status, String xml, String session, String id) {
			this.status = status;
			this.xml = xml;
			this.session = session;
			this.id = id;
		}
	}

	private VideoServer(int port) throws IOException {
		data = Http.readData("video.json");
		server = Http.listen(port, "/", this::serve);
	}

	public static VideoServer start(int port) throws IOException {
		return new VideoServer(port);
	}

	public void stop() {
		Http.close(server);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		VideoServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
		System.out.println("VideoServer: http://127.0.0.1:" + s.port() + "/");
	}

	private void serve(HttpExchange ex) throws IOException {
		String op = ex.getRequestURI().getPath().substring(1);
		Map<String, String> head = Http.pairs(ex.getRequestHeaders().getFirst("Data_Param"), false);
		Map<String, String> q = Http.pairs(ex.getRequestURI().getRawQuery(), false);
		q.putAll(Http.pairs(new String(ex.getRequestBody().readAllBytes(), GB).trim(), false));
		Reply r;
		synchronized (this) {
			r = answer(op, head.getOrDefault("session", ""), q);
		}
		Map<String, String> headers = null;
		if (r.status == 200) {
			headers = new HashMap<>();
			headers.put("Data_Param", "version=1.0.0.0&operation=" + op + "&session=" + r.session + "&sequence="
					+ head.getOrDefault("sequence", "0") + "&unit=OP_SERVER&id=" + r.id);
		}
		Http.send(ex, r.status, "text/xml; charset=GB2312", r.xml.getBytes(GB), headers);
	}

	private Reply answer(String op, String session, Map<String, String> q) {
		long now = System.currentTimeMillis();
		for (Iterator<Map.Entry<String, Session>> it = sessions.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Session> e = it.next();
			if (e.getValue().until < now) {
				videos.values().removeIf(v -> v[0].equals(e.getKey()));
				it.remove();
			}
		}
		if (op.equals("cuLogin")) {
			for (JsonObject u : list(data, "users")) {
				if (s(u, "username").equals(q.get("username")) && s(u, "password").equals(q.get("password"))) {
					Session ss = new Session();
					ss.userId = s(u, "id");
					ss.until = now + ss.expires * 1000L;
					String key = UUID.randomUUID().toString().replace("-", "");
					sessions.put(key, ss);
					String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
					return new Reply(200, "<response sessionkey=\"" + UUID.randomUUID().toString().replace("-", "")
							+ "\" time=\"" + time + "\" id=\"" + ss.userId + "\" expires=\"" + ss.expires + "\" addr=\"127.0.0.1:"
							+ port() + "\"/>", key, ss.userId);
				}
			}
			return new Reply(531, "", "", "");
		}
		Session ss = sessions.get(session);
		if (ss == null) {
			return new Reply(428, "", "", "");
		}
		ss.until = now + ss.expires * 1000L;
		JsonObject user = find(list(data, "users"), "id", ss.userId);
		switch (op) {
		case "cuHeartbeat": {
			if (!ss.userId.equals(q.get("id"))) {
				return new Reply(403, "", "", "");
			}
			try {
				ss.expires = Math.max(10, Math.min(600, Integer.parseInt(q.getOrDefault("expires", "60"))));
			} catch (NumberFormatException e) {
				return new Reply(400, "", "", "");
			}
			ss.until = now + ss.expires * 1000L;
			return new Reply(200, "<response expires=\"" + ss.expires + "\"/>", session, ss.userId);
		}
		case "cuGetUserGroups": {
			if (!ss.userId.equals(q.get("id"))) {
				return new Reply(403, "", "", "");
			}
			StringBuilder sb = new StringBuilder();
			int n = 0;
			for (JsonElement g : user.getAsJsonArray("groups")) {
				sb.append("<groupid>").append(esc(g.getAsString())).append("</groupid>");
				n++;
			}
			return new Reply(200, "<response groups=\"" + n + "\">" + sb + "</response>", session, ss.userId);
		}
		case "cuGetFile": {
			JsonObject group = null;
			for (JsonElement g : user.getAsJsonArray("groups")) {
				if (g.getAsString().equals(q.get("groupid"))) {
					group = find(list(data, "groups"), "groupid", g.getAsString());
				}
			}
			if (group == null) {
				return new Reply(404, "", "", "");
			}
			StringBuilder sb = new StringBuilder("<Organization>");
			areas(group, sb);
			return new Reply(200, sb.append("</Organization>").toString(), session, ss.userId);
		}
		case "cuGetDeviceStatus": {
			JsonObject dev = find(list(data, "devices"), "id", q.getOrDefault("id", ""));
			return dev == null ? new Reply(404, "", "", "")
					: new Reply(200, "<response status=\"" + esc(s(dev, "status")) + "\"/>", session, ss.userId);
		}
		case "cuRequestVideo": {
			String cam = q.getOrDefault("cameraid", "");
			int i = cam.lastIndexOf('$');
			JsonObject dev = i < 0 ? null : find(list(data, "devices"), "id", cam.substring(0, i));
			JsonObject ch = null;
			try {
				ch = dev == null ? null : find(list(dev, "channels"), "num", "" + (Integer.parseInt(cam.substring(i + 1)) + 1));
			} catch (NumberFormatException e) {
				ch = null;
			}
			if (ch == null || !s(dev, "status").equals("1")) {
				return new Reply(404, "", "", "");
			}
			String vs = UUID.randomUUID().toString().replace("-", "");
			videos.put(vs, new String[] { session, s(dev, "id"), s(ch, "num") });
			String url = "rtsp://127.0.0.1:" + port() + "/live/" + s(dev, "id") + "/" + s(ch, "num") + "/" + q.getOrDefault("streamtype", "2");
			return new Reply(200, "<response url=\"" + esc(url) + "\" token=\"" + UUID.randomUUID().toString().replace("-", "")
					+ "\" session=\"" + vs + "\"/>", session, ss.userId);
		}
		case "cuStopVideo": {
			String[] v = videos.get(q.getOrDefault("session", ""));
			if (v == null || !v[0].equals(session)) {
				return new Reply(404, "", "", "");
			}
			videos.remove(q.get("session"));
			return new Reply(200, "<response/>", session, ss.userId);
		}
		default:
			return new Reply(404, "", "", "");
		}
	}

	/** The Area elements of a group or an area: nested areas, then devices with their channels. */
	private void areas(JsonObject parent, StringBuilder sb) {
		if (!parent.has("areas")) {
			return;
		}
		for (JsonObject a : list(parent, "areas")) {
			sb.append("<Area id=\"").append(esc(s(a, "id"))).append("\" name=\"").append(esc(s(a, "name"))).append("\">");
			areas(a, sb);
			if (a.has("devices")) {
				for (JsonElement id : a.getAsJsonArray("devices")) {
					JsonObject d = find(list(data, "devices"), "id", id.getAsString());
					if (d == null) {
						continue;
					}
					sb.append("<Device id=\"").append(esc(s(d, "id"))).append("\" title=\"").append(esc(s(d, "title"))).append("\">");
					for (JsonObject c : list(d, "channels")) {
						sb.append("<Channel id=\"").append(esc(s(c, "id"))).append("\" title=\"").append(esc(s(c, "title")))
								.append("\" num=\"").append(esc(s(c, "num"))).append("\"/>");
					}
					sb.append("</Device>");
				}
			}
			sb.append("</Area>");
		}
	}

	private static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray(key)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static JsonObject find(List<JsonObject> l, String field, String value) {
		for (JsonObject o : l) {
			if (s(o, field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
