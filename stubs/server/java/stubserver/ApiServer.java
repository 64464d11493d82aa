// Stand-in for the app's JSON API server (fsclz): answers the paths of stubs/README.md from stubs/server/data/api.json, computed per request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ApiServer {
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String CONTEXT = "/fsclz/";

	private final HttpServer server;
	/** The data file as loaded; records take posted reviews in place. */
	private final JsonObject data;
	/** Samples uploaded since start. */
	private final List<JsonObject> uploads = new ArrayList<>();

	private ApiServer(int port) throws IOException {
		data = Http.readData("api.json");
		server = Http.listen(port, CONTEXT, this::serve);
	}

	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	public void stop() {
		Http.close(server);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("ApiServer: http://127.0.0.1:" + s.port() + CONTEXT);
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		JsonObject out;
		try {
			String op = ex.getRequestURI().getPath().substring(CONTEXT.length());
			Map<String, String> q = Http.pairs(ex.getRequestURI().getRawQuery(), true);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, Http.Part> parts = Collections.emptyMap();
			if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
				parts = Http.multipart(body, ct);
				for (Http.Part p : parts.values()) {
					if (p.filename == null) {
						q.put(p.name, p.text());
					}
				}
			} else if (body.length > 0) {
				q.putAll(Http.pairs(new String(body, StandardCharsets.UTF_8), true));
			}
			synchronized (this) {
				out = answer(op, q, parts);
			}
			if (out == null) {
				status = 404;
				out = fail("msg", "没有这个接口: " + op);
			}
		} catch (NumberFormatException e) {
			out = fail("msg", "参数错误: " + e.getMessage());
		} catch (Exception e) {
			status = 500;
			out = fail("msg", "服务器错误: " + e);
		}
		Http.send(ex, status, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8), null);
	}

	private JsonObject answer(String op, Map<String, String> q, Map<String, Http.Part> parts) throws IOException {
		switch (op) {
		case "login.do":
			return login(q.getOrDefault("username", ""), q.getOrDefault("password", ""));
		case "getMessageType.do": {
			JsonObject o = new JsonObject();
			o.add("messageType", data.getAsJsonArray("messageTypes").deepCopy());
			return o;
		}
		case "getNews.do":
			return news(q);
		case "getComWarnData.do":
			return warnings(q);
		case "getInTimeWarnItem.do":
			return inTimeItem(q.getOrDefault("product", ""), q.getOrDefault("detectId", ""));
		case "addReviewReport.do":
			return addReview(q);
		case "getReviewWarnItem.do":
			return reviewItem(q.getOrDefault("product", ""), q.getOrDefault("detectId", ""));
		case "getDataStaticAll.do":
		case "getDataStaticDetail.do":
		case "getAnalysisItemData.do":
			return statistics(op, q);
		case "getTrendAnalysisData.do":
			return trend(q);
		case "getTaskAssignFinish.do":
			return tasks(q);
		case "getAllBasedata.do":
			return data.getAsJsonObject("basedata").deepCopy();
		case "uploadSample.do":
			return upload(q, parts);
		default:
			return null;
		}
	}

	// ---- calls ----

	private JsonObject login(String name, String password) {
		for (JsonObject u : list("users")) {
			if (s(u, "name").equals(name) && s(u, "password").equals(password)) {
				JsonObject r = new JsonObject();
				r.addProperty("userid", s(u, "userid"));
				r.addProperty("username", s(u, "username"));
				r.addProperty("deptid", s(u, "deptid"));
				r.addProperty("deptname", s(dept(s(u, "deptid")), "deptName"));
				r.addProperty("videoUserName", s(u, "videoUserName"));
				r.addProperty("videoPassword", s(u, "videoPassword"));
				JsonObject o = ok();
				o.add("result", r);
				o.add("roles", u.has("roles") ? u.get("roles").deepCopy() : new JsonArray());
				return o;
			}
		}
		return fail("msg", "用户名或密码错误");
	}

	/** News of every type or one type; with a department, those of it, of the departments above it and under it. */
	private JsonObject news(Map<String, String> q) {
		int page = num(q, "page", 1), size = num(q, "size", 10);
		String type = q.getOrDefault("typeid", ""), deptId = q.getOrDefault("deptid", "");
		Set<String> depts = null;
		if (!deptId.isEmpty()) {
			if (dept(deptId) == null) {
				return fail("msg", "部门不存在");
			}
			depts = under(deptId);
			for (JsonObject d = dept(deptId); d != null; d = dept(s(d, "parentId"))) {
				depts.add(s(d, "deptId"));
			}
		}
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject n : list("news")) {
			if ((type.isEmpty() || s(n, "typeid").equals(type)) && (depts == null || depts.contains(s(n, "deptId")))) {
				all.add(n);
			}
		}
		all.sort(Comparator.comparing(ApiServer::when).reversed());
		JsonArray result = new JsonArray();
		for (JsonObject n : page(all, page, size)) {
			JsonObject r = new JsonObject();
			String content = s(n, "content");
			r.addProperty("title", s(n, "title"));
			r.addProperty("theme", content.length() > 45 ? content.substring(0, 45) + "..." : content);
			r.addProperty("deptName", s(dept(s(n, "deptId")), "deptName"));
			r.addProperty("createdate", when(n).format(DT));
			r.addProperty("content", content);
			r.addProperty("contentFont", s(n, "contentFont").isEmpty() ? "utf-8" : s(n, "contentFont"));
			result.add(r);
		}
		JsonObject o = new JsonObject();
		o.addProperty("count", all.size());
		o.add("result", result);
		return o;
	}

	/** State "0": suspected positives not yet reviewed; "1": reviewed ones. */
	private JsonObject warnings(Map<String, String> q) {
		String deptId = q.getOrDefault("deptid", ""), state = q.getOrDefault("state", "");
		int page = num(q, "page", 1), size = num(q, "size", 10);
		if (dept(deptId) == null) {
			return fail("msg", "部门不存在");
		}
		if (!state.equals("0") && !state.equals("1")) {
			return fail("msg", "复核状态错误");
		}
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject r : records(deptId, q.getOrDefault("product", ""), null, null)) {
			String oc = s(r, "outcome");
			if (state.equals("0") ? oc.equals("wfh") : oc.equals("yfh") || oc.equals("yx")) {
				hits.add(r);
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject r : page(hits, page, size)) {
			JsonObject w = new JsonObject();
			w.addProperty("detectId", s(r, "detectId"));
			w.addProperty("itemName", s(r, "itemName"));
			w.addProperty("objectName", s(r, "objectName"));
			w.addProperty("resultName", resultName(s(r, "outcome")));
			w.addProperty("detectDate", when(r).format(DT));
			w.addProperty("reviewFlag", state);
			w.addProperty("deptName", s(dept(s(r, "deptId")), "deptName"));
			w.addProperty("product", s(r, "product"));
			result.add(w);
		}
		JsonObject o = ok();
		o.add("result", result);
		return o;
	}

	private JsonObject inTimeItem(String product, String detectId) {
		JsonObject r = record(product, detectId);
		if (r == null) {
			return fail("msg", "未找到该检测记录");
		}
		JsonObject d = new JsonObject();
		for (String k : new String[] { "detectId", "sampleNo", "objectName", "areaName", "itemName", "reagentName", "userName" }) {
			d.addProperty(k, s(r, k));
		}
		d.addProperty("deptName", s(dept(s(r, "deptId")), "deptName"));
		d.addProperty("detectDate", when(r).format(DT));
		JsonObject o = ok();
		o.add("result", d);
		o.add("reagent", data.getAsJsonArray("reagents").deepCopy());
		o.add("reason", data.getAsJsonArray("reasons").deepCopy());
		return o;
	}

	private JsonObject addReview(Map<String, String> q) {
		JsonObject r = record(q.getOrDefault("product", ""), q.getOrDefault("detectId", ""));
		if (r == null) {
			return fail("msg", "未找到该检测记录");
		}
		String oc = s(r, "outcome");
		if (oc.equals("yfh") || oc.equals("yx")) {
			return fail("msg", "该检测已复核");
		}
		if (!oc.equals("wfh")) {
			return fail("msg", "该检测结果合格，无需复核");
		}
		if (find("users", "userid", q.getOrDefault("userId", "")) == null) {
			return fail("msg", "复核人不存在");
		}
		if (find("reagents", "id", q.getOrDefault("reviewReagentId", "")) == null) {
			return fail("msg", "复核方法不存在");
		}
		if (find("reasons", "id", q.getOrDefault("reviewReasonid", "")) == null) {
			return fail("msg", "复核原因不存在");
		}
		String res = q.getOrDefault("reviewResultId", "");
		if (!res.equals("1") && !res.equals("2")) {
			return fail("msg", "复核结果错误");
		}
		String date = q.getOrDefault("reviewDate", "").trim();
		try {
			date = (date.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(date, DT)).format(DT);
		} catch (Exception e) {
			return fail("msg", "复核日期格式错误");
		}
		JsonObject rv = new JsonObject();
		rv.addProperty("userid", q.get("userId"));
		rv.addProperty("reagentId", q.get("reviewReagentId"));
		rv.addProperty("reasonId", q.get("reviewReasonid"));
		rv.addProperty("reviewReason", q.getOrDefault("reviewReason", ""));
		rv.addProperty("date", date);
		r.add("review", rv);
		r.addProperty("outcome", res.equals("1") ? "yfh" : "yx");
		return ok();
	}

	private JsonObject reviewItem(String product, String detectId) {
		JsonObject r = record(product, detectId);
		if (r == null) {
			return fail("msg", "未找到该检测记录");
		}
		JsonObject o = ok();
		String oc = s(r, "outcome");
		if (!(oc.equals("yfh") || oc.equals("yx")) || !r.has("review")) {
			o.add("result", JsonNull.INSTANCE);
			return o;
		}
		JsonObject rv = r.getAsJsonObject("review");
		JsonObject d = new JsonObject();
		d.addProperty("resultName", resultName(oc));
		d.addProperty("userName", s(find("users", "userid", s(rv, "userid")), "username"));
		d.addProperty("reviewDate", when(rv).format(DT));
		d.addProperty("reagentName", s(find("reagents", "id", s(rv, "reagentId")), "name"));
		d.addProperty("reasonname", s(find("reasons", "id", s(rv, "reasonId")), "name"));
		d.addProperty("reviewReason", s(rv, "reviewReason"));
		o.add("result", d);
		return o;
	}

	/** getDataStaticAll (per department under the one asked), getDataStaticDetail (a page of records), getAnalysisItemData (per item). */
	private JsonObject statistics(String op, Map<String, String> q) {
		String deptId = q.getOrDefault("deptid", ""), product = q.getOrDefault("product", "");
		if (dept(deptId) == null) {
			return fail("msg", "部门不存在");
		}
		LocalDate from, to;
		try {
			from = LocalDate.parse(q.getOrDefault("start", ""));
			to = LocalDate.parse(q.getOrDefault("end", ""));
		} catch (Exception e) {
			return fail("msg", "日期格式错误");
		}
		JsonArray result = new JsonArray();
		if (op.equals("getDataStaticAll.do")) {
			for (String k : kids(deptId)) {
				Map<String, Integer> n = new HashMap<>();
				List<JsonObject> rs = records(k, product, from, to);
				for (JsonObject r : rs) {
					n.merge(s(r, "outcome"), 1, Integer::sum);
				}
				JsonObject d = dept(k), row = new JsonObject();
				row.addProperty("deptId", k);
				row.addProperty("deptName", s(d, "deptName"));
				row.addProperty("deptLevel", s(d, "deptLevel"));
				row.addProperty("sum", "" + rs.size());
				for (String oc : new String[] { "zc", "wfh", "yfh", "yx" }) {
					row.addProperty(oc, "" + n.getOrDefault(oc, 0));
				}
				int good = n.getOrDefault("zc", 0) + n.getOrDefault("yfh", 0);
				row.addProperty("hgl", rs.isEmpty() ? "0.0" : String.format(java.util.Locale.ROOT, "%.1f", good * 100.0 / rs.size()));
				result.add(row);
			}
		} else if (op.equals("getDataStaticDetail.do")) {
			for (JsonObject r : page(records(deptId, product, from, to), num(q, "page", 1), num(q, "size", 10))) {
				String oc = s(r, "outcome");
				JsonObject row = new JsonObject();
				row.addProperty("itemName", s(r, "itemName"));
				row.addProperty("result", resultName(oc));
				row.addProperty("status", oc.equals("zc") ? "无需复核" : oc.equals("wfh") ? "未复核" : "已复核");
				row.addProperty("detectdate", when(r).format(DT));
				result.add(row);
			}
		} else {
			Map<String, JsonObject> items = new LinkedHashMap<>();
			for (JsonObject r : records(deptId, product, from, to)) {
				JsonObject row = items.computeIfAbsent(s(r, "itemId"), id -> {
					JsonObject x = new JsonObject();
					x.addProperty("itemId", id);
					x.addProperty("itemName", s(r, "itemName"));
					x.addProperty("count", "0");
					return x;
				});
				row.addProperty("count", "" + (Integer.parseInt(s(row, "count")) + 1));
			}
			List<JsonObject> rows = new ArrayList<>(items.values());
			rows.sort(Comparator.comparing((JsonObject x) -> Integer.parseInt(s(x, "count"))).reversed());
			rows.forEach(result::add);
		}
		JsonObject o = ok();
		o.add("result", result);
		return o;
	}

	/** Monthly counts of one year: type "1" per item, "2" per department under the one asked, "3" per outcome; then "allTotal". */
	private JsonObject trend(Map<String, String> q) {
		String deptId = q.getOrDefault("deptid", ""), product = q.getOrDefault("product", ""), type = q.getOrDefault("type", "");
		if (dept(deptId) == null) {
			return fail("msg", "部门不存在");
		}
		int year = num(q, "year", LocalDate.now().getYear());
		List<JsonObject> rs = records(deptId, product, LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31));
		Map<String, String> names = new LinkedHashMap<>();
		Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
		if (type.equals("1")) {
			List<JsonObject> byItem = new ArrayList<>(rs);
			byItem.sort(Comparator.comparing((JsonObject r) -> s(r, "itemId")));
			for (JsonObject r : byItem) {
				names.put(s(r, "itemId"), s(r, "itemName"));
				groups.computeIfAbsent(s(r, "itemId"), k -> new ArrayList<>()).add(r);
			}
		} else if (type.equals("2")) {
			for (String k : kids(deptId)) {
				names.put(k, s(dept(k), "deptName"));
				groups.put(k, records(k, product, LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31)));
			}
		} else if (type.equals("3")) {
			String[] oc = { "zc", "wfh", "yfh", "yx" }, label = { "初检阴性", "疑似阳性", "复核阴性", "复核阳性" };
			for (int i = 0; i < oc.length; i++) {
				names.put(oc[i], label[i]);
				List<JsonObject> g = new ArrayList<>();
				for (JsonObject r : rs) {
					if (s(r, "outcome").equals(oc[i])) {
						g.add(r);
					}
				}
				groups.put(oc[i], g);
			}
		} else {
			return fail("msg", "分析类型错误");
		}
		JsonArray result = new JsonArray();
		names.forEach((id, name) -> result.add(trendRow(id, name, groups.get(id))));
		result.add(trendRow("allTotal", "合计", rs));
		JsonObject o = ok();
		o.add("result", result);
		return o;
	}

	private static JsonObject trendRow(String id, String name, List<JsonObject> rs) {
		int[] m = new int[12];
		for (JsonObject r : rs) {
			m[when(r).getMonthValue() - 1]++;
		}
		JsonObject row = new JsonObject();
		row.addProperty("itemId", id);
		row.addProperty("itemName", name);
		row.addProperty("total", rs.size());
		for (int i = 0; i < 12; i++) {
			row.addProperty("month" + (i + 1), m[i]);
		}
		return row;
	}

	/** This year's targets of each department under the one asked, and its records of this year so far. */
	private JsonObject tasks(Map<String, String> q) {
		String deptId = q.getOrDefault("deptid", ""), product = q.getOrDefault("product", "");
		if (dept(deptId) == null) {
			return fail("msg", "部门不存在");
		}
		LocalDate today = LocalDate.now();
		JsonArray result = new JsonArray();
		for (String k : kids(deptId)) {
			Set<String> ds = under(k);
			int total = 0;
			for (JsonObject t : list("tasks")) {
				if (ds.contains(s(t, "deptId")) && (product.isEmpty() || s(t, "product").equals(product))) {
					total += t.get("target").getAsInt();
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("deptId", k);
			row.addProperty("deptName", s(dept(k), "deptName"));
			row.addProperty("nian", "" + today.getYear());
			row.addProperty("totalTask", "" + total);
			row.addProperty("finishTask", "" + records(k, product, today.withDayOfYear(1), today).size());
			result.add(row);
		}
		JsonObject o = ok();
		o.add("result", result);
		return o;
	}

	private JsonObject upload(Map<String, String> q, Map<String, Http.Part> parts) throws IOException {
		if (find("users", "userid", q.getOrDefault("userid", "")) == null) {
			return fail("message", "用户不存在");
		}
		JsonObject obj = null;
		for (JsonElement e : data.getAsJsonObject("basedata").getAsJsonArray("objects")) {
			JsonObject o = e.getAsJsonObject();
			if (s(o, "objectid").equals(q.getOrDefault("objectid", "")) && s(o, "typeid").equals(q.getOrDefault("type", ""))) {
				obj = o;
			}
		}
		if (obj == null) {
			return fail("message", "检测对象不存在");
		}
		JsonArray detail;
		try {
			detail = JsonParser.parseString(q.getOrDefault("detail", "")).getAsJsonArray();
		} catch (Exception e) {
			detail = new JsonArray();
		}
		if (detail.isEmpty()) {
			return fail("message", "采样明细为空");
		}
		Set<String> imgs = zipNames(parts.get("img")), videos = zipNames(parts.get("video"));
		for (int i = 0; i < detail.size(); i++) {
			if (!detail.get(i).isJsonObject()) {
				return fail("message", "第" + (i + 1) + "条采样明细格式错误");
			}
			String img = s(detail.get(i).getAsJsonObject(), "imgname"), video = s(detail.get(i).getAsJsonObject(), "videoname");
			if (!imgs.contains(img)) {
				return fail("message", "第" + (i + 1) + "条采样明细的图片" + img + "不在图片压缩包中");
			}
			if (!videos.contains(video)) {
				return fail("message", "第" + (i + 1) + "条采样明细的视频" + video + "不在视频压缩包中");
			}
		}
		String prefix = "CY" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		int n = 1;
		for (JsonObject u : uploads) {
			if (s(u, "sampleno").startsWith(prefix)) {
				n++;
			}
		}
		JsonObject sample = new JsonObject();
		q.forEach(sample::addProperty);
		sample.add("detail", detail);
		sample.addProperty("sampleno", String.format("%s%03d", prefix, n));
		sample.addProperty("uploaded", LocalDateTime.now().format(DT));
		uploads.add(sample);
		JsonObject o = ok();
		o.addProperty("sampleno", s(sample, "sampleno"));
		return o;
	}

	/** File names (last path segment) in an uploaded zip; none when the part is missing. */
	private static Set<String> zipNames(Http.Part part) throws IOException {
		Set<String> names = new HashSet<>();
		if (part == null) {
			return names;
		}
		try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(part.data))) {
			for (ZipEntry e; (e = zin.getNextEntry()) != null;) {
				if (!e.isDirectory()) {
					String nm = e.getName().replace('\\', '/');
					names.add(nm.substring(nm.lastIndexOf('/') + 1));
				}
			}
		}
		return names;
	}

	// ---- data helpers ----

	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private JsonObject find(String key, String field, String value) {
		for (JsonObject o : list(key)) {
			if (s(o, field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private JsonObject dept(String id) {
		return find("departments", "deptId", id);
	}

	/** The department and every department below it. */
	private Set<String> under(String id) {
		Set<String> set = new HashSet<>(Collections.singleton(id));
		for (boolean grew = true; grew;) {
			grew = false;
			for (JsonObject d : list("departments")) {
				if (set.contains(s(d, "parentId")) && set.add(s(d, "deptId"))) {
					grew = true;
				}
			}
		}
		return set;
	}

	/** The departments directly under this one; a department with none stands for itself. */
	private List<String> kids(String id) {
		List<String> l = new ArrayList<>();
		for (JsonObject d : list("departments")) {
			if (s(d, "parentId").equals(id)) {
				l.add(s(d, "deptId"));
			}
		}
		return l.isEmpty() ? Collections.singletonList(id) : l;
	}

	/** Records of the department and those under it, of a product ("" all), between two days (null: open), newest first. */
	private List<JsonObject> records(String deptId, String product, LocalDate from, LocalDate to) {
		Set<String> ds = under(deptId);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject r : list("records")) {
			LocalDate day = when(r).toLocalDate();
			if (ds.contains(s(r, "deptId")) && (product.isEmpty() || s(r, "product").equals(product))
					&& (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) {
				l.add(r);
			}
		}
		l.sort(Comparator.comparing(ApiServer::when).reversed());
		return l;
	}

	private JsonObject record(String product, String detectId) {
		JsonObject r = find("records", "detectId", detectId);
		return r == null || !(product.isEmpty() || s(r, "product").equals(product)) ? null : r;
	}

	/** A fixed "date", else today minus "daysAgo" at "time" (a time still to come today counts as now). */
	private static LocalDateTime when(JsonObject o) {
		if (o.has("date")) {
			return LocalDateTime.parse(s(o, "date"), DT);
		}
		String t = s(o, "time");
		LocalDateTime at = LocalDate.now().minusDays(o.get("daysAgo").getAsLong()).atTime(t.isEmpty() ? LocalTime.of(9, 0) : LocalTime.parse(t));
		LocalDateTime now = LocalDateTime.now().withNano(0);
		return at.isAfter(now) ? now : at;
	}

	private static String resultName(String outcome) {
		switch (outcome) {
		case "wfh":
			return "疑似阳性";
		case "yx":
			return "阳性";
		default:
			return "阴性";
		}
	}

	private static <T> List<T> page(List<T> l, int page, int size) {
		if (page < 1 || size < 1) {
			throw new NumberFormatException("page " + page + ", size " + size);
		}
		long from = (long) (page - 1) * size;
		return from >= l.size() ? Collections.emptyList() : l.subList((int) from, (int) Math.min(l.size(), from + size));
	}

	private static int num(Map<String, String> q, String key, int def) {
		String v = q.get(key);
		return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
	}

	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		return o;
	}

	private static JsonObject fail(String key, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", "0");
		o.addProperty(key, msg);
		return o;
	}
}
