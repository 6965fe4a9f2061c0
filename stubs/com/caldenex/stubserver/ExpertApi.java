// Stand-in for the app's HTTP API servers (not rebuilt here): the expert API (/expert/index.php), from seeded in-memory data.
package com.caldenex.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Experts, hospitals, illnesses, schedules, plus slots and bookings, consults. Read-only data
 * (experts, hospitals, illnesses) stays as the seed's JSON objects; what changes (slots,
 * bookings, consults) lives in the small classes below. All answers are built from these.
 */
public final class ExpertApi implements Api {
	static final String PENDING = "待确认", BOOKED = "预约成功", CLAIMED = "已领取", CANCELLED = "已取消";
	static final String UNANSWERED = "未回复", ANSWERED = "已回复", VIEWED = "已查看";

	static final class Slot {
		long pdid, plusid, expid;
		String date;
		int halfday;
		boolean taken;
	}

	static final class Booking {
		long id, uid, pdid, plusid, expid;
		String date, state, created;
		int halfday;
		boolean changed; // state changed since the user last opened its detail
		JSONObject form = new JSONObject(); // what the patient filled in
	}

	static final class Answer {
		String type, detail, creatime;
		List<String> pictures = new ArrayList<>();
	}

	static final class Consult {
		long id, uid, expid;
		String title, ill, detail, creatime, status;
		List<String> pictures = new ArrayList<>();
		List<Answer> answers = new ArrayList<>();
		JSONObject form = new JSONObject();
	}

	private final ApiServer server;
	private final Map<Long, JSONObject> hospitals = new LinkedHashMap<>();
	private final Map<Long, JSONObject> experts = new LinkedHashMap<>();
	private final Map<Long, JSONObject> illnesses = new LinkedHashMap<>();
	/** sub-department id → {id, name, groupId} */
	private final Map<Long, long[]> subGroup = new LinkedHashMap<>();
	private final Map<Long, String> subName = new LinkedHashMap<>();
	private final Map<Long, Slot> slots = new LinkedHashMap<>();
	private final Map<Long, Booking> bookings = new LinkedHashMap<>();
	private final Map<Long, Consult> consults = new LinkedHashMap<>();
	private long nextBooking = 9001, nextConsult = 3001, nextSlot = 8001;

	ExpertApi(ApiServer server) {
		this.server = server;
		JSONObject seed = server.getSeed();
		try {
			for (JSONObject h : objects(seed.optJSONArray("hospitals"))) {
				hospitals.put(h.getLong("id"), h);
				for (JSONObject g : objects(h.optJSONArray("departments")))
					for (JSONObject s : objects(g.optJSONArray("sub"))) {
						subGroup.put(s.getLong("id"), new long[] { g.getLong("id"), h.getLong("id") });
						subName.put(s.getLong("id"), s.getString("name"));
					}
			}
			for (JSONObject e : objects(seed.optJSONArray("experts")))
				experts.put(e.getLong("id"), e);
			for (JSONObject i : objects(seed.optJSONArray("illnesses")))
				illnesses.put(i.getLong("id"), i);
			for (JSONObject s : objects(seed.optJSONArray("plusSlots"))) {
				Slot slot = new Slot();
				slot.pdid = s.getLong("pdid");
				slot.plusid = s.getLong("plusid");
				slot.expid = s.getLong("expid");
				slot.date = dayFromToday(s.getInt("day"));
				slot.halfday = s.getInt("halfday");
				slots.put(slot.pdid, slot);
			}
			for (JSONObject b : objects(seed.optJSONArray("bookings"))) {
				Slot slot = new Slot();
				slot.pdid = b.getLong("pdid");
				slot.plusid = b.getLong("plusid");
				slot.expid = b.getLong("expid");
				slot.date = dayFromToday(b.getInt("day"));
				slot.halfday = b.getInt("halfday");
				slot.taken = true;
				slots.put(slot.pdid, slot);
				Booking k = new Booking();
				k.id = b.getLong("id");
				k.uid = b.getLong("uid");
				k.pdid = slot.pdid;
				k.plusid = slot.plusid;
				k.expid = slot.expid;
				k.date = slot.date;
				k.halfday = slot.halfday;
				k.state = b.getString("state");
				k.created = b.optString("created");
				k.form = b;
				bookings.put(k.id, k);
				nextBooking = Math.max(nextBooking, k.id + 1);
			}
			for (JSONObject c : objects(seed.optJSONArray("consults"))) {
				Consult k = new Consult();
				k.id = c.getLong("id");
				k.uid = c.getLong("uid");
				k.expid = c.getLong("expid");
				k.title = c.optString("title");
				k.ill = c.optString("ill");
				k.detail = c.optString("illdetail");
				k.creatime = c.optString("creatime");
				k.status = c.optString("status", UNANSWERED);
				for (Object p : list(c.optJSONArray("pictures")))
					k.pictures.add(p.toString());
				for (JSONObject a : objects(c.optJSONArray("answers")))
					k.answers.add(answer(a.optString("type"), a.optString("detail"), a.optString("creatime"),
							strings(a.optJSONArray("pictures"))));
				k.form = c;
				consults.put(k.id, k);
				nextConsult = Math.max(nextConsult, k.id + 1);
			}
			for (Slot s : slots.values())
				nextSlot = Math.max(nextSlot, s.pdid + 1);
		} catch (JSONException e) {
			throw new IllegalStateException("bad seed.json", e);
		}
	}

	@Override
	public synchronized Object handle(String path, String act, Map<String, String> p, Map<String, byte[]> files)
			throws ApiServer.Failure {
		if (!path.startsWith("/expert") && !(path.equals("/") && isMine(act)))
			return ApiServer.UNHANDLED;
		try {
			switch (act) {
			case "Get_hosdoctor":
				return expertPage(p, e -> e.optLong("hospitalid") == num(p, "hosid"), false);
			case "Get_hosdepdoctor": {
				long hos = num(p, "hosid"), dep = num(p, "depid");
				return expertPage(p, e -> e.optLong("hospitalid") == hos
						&& (e.optLong("depid") == dep || groupOf(e) == dep), false);
			}
			case "Get_areadoctor":
				return expertPage(p, e -> inArea(e, p.get("province"), p.get("area")), false);
			case "Get_illdoctor": {
				long ill = num(p, "illid");
				return expertPage(p, e -> treats(e, ill) && inArea(e, p.get("province"), p.get("area")), false);
			}
			case "Search_expert_list": {
				String k = str(p, "keyword").trim();
				return expertPage(p, e -> k.isEmpty() || contains(k, e.optString("name"), e.optString("expert"),
						hospitalName(e), subName.get(e.optLong("depid"))), false);
			}
			case "Search_ill_askdoctor": {
				String ill = str(p, "illid").trim();
				long illId = ill.matches("\\d+") ? Long.parseLong(ill) : 0;
				return expertPage(p, e -> e.optInt("is_consult") == 1 && (illId == 0 || treats(e, illId)), true);
			}
			case "Search_hospital_list":
				return searchHospitals(p);
			case "Search_illinfo_list":
				return searchIllnesses(p);
			case "Get_hosdepart":
				return departments(num(p, "hosid"));
			case "Get_expdetail":
				return expertRow(expert(num(p, "docid")));
			case "Get_expconsult":
				return expertConsults(p);
			case "Get_schedule":
				return schedule(expert(num(p, "docid")));
			case "Get_expplus":
				return freeSlots(expert(num(p, "docid")).getLong("id"));
			case "upload_plus_image":
				return upload(p, files);
			case "Get_insertplus":
				return insertPlus(p);
			case "Get_expplusinfo":
				return myBookings(p);
			case "Get_plusdetail_new":
				return bookingDetail(booking(p));
			case "Get_canplus":
				return cancelBooking(booking(p));
			case "Get_getplus":
				return claimTicket(booking(p));
			case "Get_insertcons":
				return insertConsult(p);
			case "Get_myconsult":
				return myConsults(p);
			case "Get_delconsult":
				consults.remove(consult(str(p, "consid")).id);
				return "";
			case "Get_consdetail_new":
				return consultDetail(consult(str(p, "consid")));
			case "Get_addcons":
				return addFollowUp(p);
			case "Get_addask":
				return addImage(p, files);
			case "Get_newcount":
				return newCounts(userId(p, "uid"));
			default:
				return path.startsWith("/expert") ? fail(1, "unknown action: " + act) : ApiServer.UNHANDLED;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isMine(String act) {
		return act.startsWith("Get_") || act.startsWith("Search_") || act.equals("upload_plus_image");
	}

	// ---- expert lists ----

	private JSONObject expertPage(Map<String, String> p, Predicate<JSONObject> filter, boolean askList)
			throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject e : experts.values())
			if (filter.test(e))
				rows.add(expertRow(e));
		return page(p, rows);
	}

	/** The expert row every list and Get_expdetail answer. */
	JSONObject expertRow(JSONObject e) throws JSONException {
		long id = e.getLong("id");
		int answered = 0, asked = 0;
		for (Consult c : consults.values())
			if (c.expid == id) {
				asked++;
				if (!c.status.equals(UNANSWERED))
					answered++;
			}
		int booked = 0;
		for (Booking b : bookings.values())
			if (b.expid == id)
				booked++;
		String dep = subName.getOrDefault(e.optLong("depid"), "");
		return new JSONObject().put("id", String.valueOf(id)).put("name", e.optString("name"))
				.put("title", e.optString("title")).put("teach", e.optString("teach"))
				.put("hospital", hospitalName(e)).put("hospitalid", String.valueOf(e.optLong("hospitalid")))
				.put("department1", dep).put("departname", dep).put("expert", e.optString("expert"))
				.put("synopsis", e.optString("synopsis")).put("plusRequire", e.optString("plusRequire"))
				.put("is_plus", e.optInt("is_plus")).put("is_consult", e.optInt("is_consult"))
				.put("photo", server.url(e.optString("photo"))).put("plus_num", e.optInt("plus_base") + booked)
				.put("ask_num", e.optInt("ask_base") + asked).put("reply_num", String.valueOf(answered));
	}

	private boolean treats(JSONObject e, long ill) {
		JSONArray a = e.optJSONArray("ills");
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optLong(i) == ill)
				return true;
		return false;
	}

	private long groupOf(JSONObject e) {
		long[] g = subGroup.get(e.optLong("depid"));
		return g == null ? -1 : g[0];
	}

	private boolean inArea(JSONObject e, String province, String area) {
		JSONObject h = hospitals.get(e.optLong("hospitalid"));
		if (h == null)
			return false;
		return sameRegion(province, h.optString("province")) && sameRegion(area, h.optString("city"));
	}

	/** Empty asks for any; "北京市" matches "北京". */
	private static boolean sameRegion(String asked, String have) {
		String a = asked == null ? "" : asked.trim().replaceAll("(省|市|自治区)$", "");
		return a.isEmpty() || a.equals(have.replaceAll("(省|市|自治区)$", ""));
	}

	private String hospitalName(JSONObject e) {
		JSONObject h = hospitals.get(e.optLong("hospitalid"));
		return h == null ? "" : h.optString("name");
	}

	private static boolean contains(String key, String... fields) {
		for (String f : fields)
			if (f != null && f.contains(key))
				return true;
		return false;
	}

	/** {total: page count (at least 1), pagenum, list} for page/PageNum and pagesize (default 20). */
	private static JSONObject page(Map<String, String> p, List<JSONObject> rows) throws JSONException {
		long size = Math.max(1, numOr(p, "pagesize", 20));
		long pg = Math.max(1, numOr(p, p.containsKey("PageNum") ? "PageNum" : "page", 1));
		long pages = Math.max(1, (rows.size() + size - 1) / size);
		JSONArray list = new JSONArray();
		for (long i = (pg - 1) * size; i < Math.min(rows.size(), pg * size); i++)
			list.put(rows.get((int) i));
		return new JSONObject().put("total", String.valueOf(pages)).put("pagenum", String.valueOf(pg))
				.put("count", rows.size()).put("list", list);
	}

	private JSONObject searchHospitals(Map<String, String> p) throws JSONException {
		String k = str(p, "keyword").trim();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject h : hospitals.values())
			if (k.isEmpty() || contains(k, h.optString("name"), h.optString("address"), h.optString("city"),
					h.optString("province")))
				rows.add(new JSONObject().put("id", String.valueOf(h.getLong("id"))).put("name", h.optString("name"))
						.put("address", h.optString("address")).put("kind", h.optString("kind"))
						.put("level", h.optString("level")));
		return page(p, rows);
	}

	private JSONObject searchIllnesses(Map<String, String> p) throws JSONException {
		String k = str(p, "keyword").trim();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject i : illnesses.values())
			if (k.isEmpty() || contains(k, i.optString("name"), i.optString("info")))
				rows.add(new JSONObject().put("id", String.valueOf(i.getLong("id"))).put("name", i.optString("name"))
						.put("info", i.optString("info")));
		return page(p, rows);
	}

	private JSONArray departments(long hosid) throws JSONException, ApiServer.Failure {
		JSONObject h = hospitals.get(hosid);
		if (h == null)
			fail(11, "没有这家医院");
		JSONArray out = new JSONArray();
		for (JSONObject g : objects(h.optJSONArray("departments"))) {
			JSONArray sub = new JSONArray();
			for (JSONObject s : objects(g.optJSONArray("sub")))
				sub.put(new JSONObject().put("id", String.valueOf(s.getLong("id"))).put("name", s.optString("name")));
			out.put(new JSONObject().put("id", String.valueOf(g.getLong("id"))).put("name", g.optString("name"))
					.put("sub", sub));
		}
		return out;
	}

	private JSONObject expertConsults(Map<String, String> p) throws JSONException, ApiServer.Failure {
		long id = expert(num(p, "docid")).getLong("id");
		List<JSONObject> rows = new ArrayList<>();
		List<Consult> mine = new ArrayList<>();
		for (Consult c : consults.values())
			if (c.expid == id)
				mine.add(c);
		mine.sort((a, b) -> b.creatime.compareTo(a.creatime));
		for (Consult c : mine)
			rows.add(new JSONObject().put("id", String.valueOf(c.id)).put("title", c.title).put("creatime", c.creatime)
					.put("status", c.status));
		return page(p, rows);
	}

	private JSONObject schedule(JSONObject e) throws JSONException {
		JSONObject h = hospitals.get(e.optLong("hospitalid"));
		JSONArray list = new JSONArray();
		JSONArray s = e.optJSONArray("schedule");
		for (int i = 0; s != null && i < s.length(); i++) {
			JSONArray r = s.getJSONArray(i);
			list.put(new JSONObject().put("uuidDoctor", e.getLong("id")).put("dayofweek", r.getInt(0))
					.put("dayoftime", r.getInt(1)).put("type", r.getString(2)));
		}
		return new JSONObject().put("notes", "出诊时间如有变动以医院当日安排为准")
				.put("address", h == null ? "" : h.optString("name") + " " + h.optString("address"))
				.put("telephone", h == null ? "" : h.optString("telephone")).put("list", list);
	}

	// ---- plus: slots and bookings ----

	private JSONObject freeSlots(long expid) throws JSONException {
		String today = dayFromToday(0);
		List<Slot> free = new ArrayList<>();
		for (Slot s : slots.values())
			if (s.expid == expid && !s.taken && s.date.compareTo(today) > 0)
				free.add(s);
		free.sort((a, b) -> (a.date + a.halfday).compareTo(b.date + b.halfday));
		JSONArray list = new JSONArray();
		for (Slot s : free)
			list.put(new JSONObject().put("date", s.date).put("halfday", s.halfday).put("pdid", String.valueOf(s.pdid))
					.put("plusid", String.valueOf(s.plusid)).put("expid", String.valueOf(s.expid)));
		return new JSONObject().put("list", list);
	}

	private String upload(Map<String, String> p, Map<String, byte[]> files) throws ApiServer.Failure {
		byte[] f = files.get("imgfile");
		if (f == null || f.length == 0)
			fail(20, "没有收到图片");
		return server.storeFile(f, p.get("imgfile.filename"));
	}

	private JSONObject insertPlus(Map<String, String> p) throws JSONException, ApiServer.Failure {
		long uid = userId(p, "uid");
		for (String k : new String[] { "uname", "papersnum", "movephone", "ill" })
			if (str(p, k).trim().isEmpty())
				fail(21, "请填写完整的预约信息(" + k + ")");
		Slot slot = slots.get(num(p, "pdid"));
		if (slot == null || slot.plusid != num(p, "plusid") || slot.expid != num(p, "docid"))
			fail(11, "没有这个号源");
		if (slot.taken)
			fail(22, "该号源已被预约");
		if (slot.date.compareTo(dayFromToday(0)) <= 0)
			fail(23, "该号源已过期");
		slot.taken = true;
		Booking b = new Booking();
		b.id = nextBooking++;
		b.uid = uid;
		b.pdid = slot.pdid;
		b.plusid = slot.plusid;
		b.expid = slot.expid;
		b.date = slot.date;
		b.halfday = slot.halfday;
		b.state = BOOKED;
		b.created = now();
		for (Map.Entry<String, String> en : p.entrySet())
			if (!en.getKey().equals("act"))
				b.form.put(en.getKey(), en.getValue());
		bookings.put(b.id, b);
		return new JSONObject().put("plusid", String.valueOf(b.id));
	}

	private JSONObject myBookings(Map<String, String> p) throws JSONException, ApiServer.Failure {
		long uid = userId(p, "uid");
		List<Booking> mine = new ArrayList<>();
		for (Booking b : bookings.values())
			if (b.uid == uid)
				mine.add(b);
		mine.sort((a, b) -> Long.compare(b.id, a.id));
		List<JSONObject> rows = new ArrayList<>();
		for (Booking b : mine) {
			JSONObject e = experts.get(b.expid);
			rows.add(new JSONObject().put("id", String.valueOf(b.id)).put("patientname", b.form.optString("uname"))
					.put("state", stateOf(b)).put("datetime", b.date + (b.halfday == 1 ? " 08:00:00" : " 13:30:00"))
					.put("expertname", e == null ? "" : e.optString("name")).put("expid", String.valueOf(b.expid))
					.put("hospital", e == null ? "" : hospitalName(e)).put("halfday", b.halfday).put("todate", b.date));
		}
		return page(p, rows);
	}

	/** A booked ticket never claimed whose day has come is shown as missed. */
	private String stateOf(Booking b) {
		if ((b.state.equals(BOOKED) || b.state.equals(PENDING)) && b.date.compareTo(dayFromToday(0)) < 0)
			return "已过期";
		return b.state;
	}

	/** The claim window closes at 16:00 the day before the visit. */
	private static boolean claimClosed(Booking b) {
		String dayBefore = shift(b.date, -1);
		String now = now();
		return now.compareTo(dayBefore + " 16:00:00") >= 0;
	}

	private JSONObject bookingDetail(Booking b) throws JSONException {
		JSONObject e = experts.get(b.expid);
		JSONObject h = e == null ? null : hospitals.get(e.optLong("hospitalid"));
		b.changed = false;
		String state = stateOf(b);
		JSONArray notes = new JSONArray();
		notes.put("就诊人：" + b.form.optString("uname"));
		notes.put("就诊时间：" + b.date + (b.halfday == 1 ? " 上午" : " 下午"));
		if (!b.form.optString("ill").isEmpty())
			notes.put("病情：" + b.form.optString("ill"));
		notes.put("请于就诊前一天16点前领取预约凭证，就诊当日携带身份证到医院挂号窗口取号。");
		return new JSONObject().put("id", String.valueOf(b.id)).put("realname", e == null ? "" : e.optString("name"))
				.put("title", e == null ? "" : e.optString("title"))
				.put("hospital", h == null ? "" : h.optString("name")).put("halfday", b.halfday)
				.put("todate", b.date + (b.halfday == 1 ? " 08:00:00" : " 13:30:00")).put("type", state)
				.put("address", h == null ? "" : h.optString("address")).put("way", "持身份证到医院挂号窗口取号")
				.put("register", e != null && e.optString("title").startsWith("主任") ? "14" : "7")
				.put("getplus", state.equals(BOOKED) && !claimClosed(b) ? 1 : 0).put("state", state)
				.put("number", String.valueOf(b.plusid % 100)).put("patientname", b.form.optString("uname"))
				.put("list", notes);
	}

	private String cancelBooking(Booking b) throws ApiServer.Failure {
		if (b.state.equals(CANCELLED))
			fail(24, "该预约已取消");
		if (b.state.equals(CLAIMED))
			fail(25, "已领取预约凭证，不能取消");
		b.state = CANCELLED;
		b.changed = true;
		Slot s = slots.get(b.pdid);
		if (s != null)
			s.taken = false; // the slot can be booked again
		return "";
	}

	/** status 0 claimed now, 1 not confirmed yet (claim later, before 16:00 the day before), 2 missed, 3 claimed before. */
	private JSONObject claimTicket(Booking b) throws JSONException, ApiServer.Failure {
		int status;
		if (b.state.equals(CANCELLED))
			throw new ApiServer.Failure(24, "该预约已取消");
		else if (b.state.equals(CLAIMED))
			status = 3;
		else if (claimClosed(b))
			status = 2;
		else if (b.state.equals(PENDING))
			status = 1;
		else {
			b.state = CLAIMED;
			status = 0;
		}
		return new JSONObject().put("status", status);
	}

	// ---- consults ----

	private JSONObject insertConsult(Map<String, String> p) throws JSONException, ApiServer.Failure {
		long uid = userId(p, "uid");
		JSONObject e = expert(num(p, "docid"));
		if (e.optInt("is_consult") != 1)
			fail(26, "该专家暂不接受咨询");
		String detail = str(p, "illdetail").trim();
		if (detail.isEmpty())
			fail(21, "请填写病情描述");
		Consult c = new Consult();
		c.id = nextConsult++;
		c.uid = uid;
		c.expid = e.getLong("id");
		c.ill = str(p, "ill");
		c.title = str(p, "title").trim().isEmpty() ? (c.ill.isEmpty() ? detail : c.ill) : str(p, "title");
		c.detail = detail;
		c.creatime = now();
		c.status = UNANSWERED;
		for (String name : str(p, "upload_img").split("\\|"))
			if (!name.trim().isEmpty())
				c.pictures.add("files/" + name.trim());
		for (Map.Entry<String, String> en : p.entrySet())
			if (!en.getKey().equals("act"))
				c.form.put(en.getKey(), en.getValue());
		consults.put(c.id, c);
		return new JSONObject().put("id", String.valueOf(c.id)).put("consid", String.valueOf(c.id));
	}

	private JSONObject myConsults(Map<String, String> p) throws JSONException, ApiServer.Failure {
		long uid = userId(p, "userid");
		List<Consult> mine = new ArrayList<>();
		for (Consult c : consults.values())
			if (c.uid == uid)
				mine.add(c);
		mine.sort((a, b) -> b.creatime.compareTo(a.creatime));
		List<JSONObject> rows = new ArrayList<>();
		for (Consult c : mine) {
			JSONObject e = experts.get(c.expid);
			String last = c.answers.isEmpty() ? c.detail : c.answers.get(c.answers.size() - 1).detail;
			rows.add(new JSONObject().put("id", String.valueOf(c.id)).put("title", c.title).put("creatime", c.creatime)
					.put("status", c.status).put("docid", String.valueOf(c.expid))
					.put("expertname", e == null ? "" : e.optString("name")).put("lastcontent", last));
		}
		return page(p, rows);
	}

	private JSONObject consultDetail(Consult c) throws JSONException {
		if (c.status.equals(ANSWERED))
			c.status = VIEWED; // the user has now seen the answer
		StringBuilder pics = new StringBuilder();
		for (String s : c.pictures)
			pics.append(pics.length() == 0 ? "" : "|").append(server.url(s));
		JSONObject question = new JSONObject().put("id", String.valueOf(c.id)).put("title", c.title)
				.put("detail", c.detail).put("creatime", c.creatime).put("pictures", pics.toString())
				.put("ill", c.ill).put("status", c.status);
		JSONObject e = experts.get(c.expid);
		JSONObject doctor = new JSONObject();
		if (e != null) {
			// "id" is the doctor's own (ConsultDetailLoader.getExpertId), "departmentid" the department's
			doctor.put("id", String.valueOf(c.expid)).put("departmentid", String.valueOf(e.optLong("depid")))
					.put("realname", e.optString("name")).put("title", e.optString("title"))
					.put("teach", e.optString("teach")).put("hospital", hospitalName(e))
					.put("department", subName.getOrDefault(e.optLong("depid"), ""))
					.put("photo", server.url(e.optString("photo"))).put("is_plus", e.optInt("is_plus"))
					.put("is_consult", e.optInt("is_consult"));
		}
		JSONArray answers = new JSONArray();
		for (Answer a : c.answers) {
			JSONArray ap = new JSONArray();
			for (String s : a.pictures)
				ap.put(server.url(s));
			answers.put(new JSONObject().put("type", a.type).put("detail", a.detail).put("creatime", a.creatime)
					.put("pictures", ap));
		}
		return new JSONObject().put("question", question).put("doctorinfo", doctor).put("answerdata", answers);
	}

	private JSONObject addFollowUp(Map<String, String> p) throws JSONException, ApiServer.Failure {
		long uid = userId(p, "uid");
		Consult c = consult(str(p, "qid"));
		if (c.uid != uid)
			fail(5, "不是您的咨询");
		String text = str(p, "con").trim();
		List<String> pics = new ArrayList<>();
		for (String name : str(p, "upload_img").split("\\|"))
			if (!name.trim().isEmpty())
				pics.add("files/" + name.trim());
		if (text.isEmpty() && pics.isEmpty())
			fail(21, "请输入追问内容");
		c.answers.add(answer("user", text, now(), pics));
		c.status = UNANSWERED;
		return new JSONObject().put("id", String.valueOf(c.answers.size()));
	}

	private String addImage(Map<String, String> p, Map<String, byte[]> files) throws ApiServer.Failure {
		long uid = userId(p, "uid");
		Consult c = consult(str(p, "qid"));
		if (c.uid != uid)
			fail(5, "不是您的咨询");
		String name = upload(p, files);
		List<String> pics = new ArrayList<>();
		pics.add("files/" + name);
		c.answers.add(answer("user", "", now(), pics));
		c.status = UNANSWERED;
		return server.url("files/" + name);
	}

	private JSONObject newCounts(long uid) throws JSONException {
		int ask = 0, plus = 0;
		for (Consult c : consults.values())
			if (c.uid == uid && c.status.equals(ANSWERED))
				ask++;
		for (Booking b : bookings.values())
			if (b.uid == uid && b.changed)
				plus++;
		return new JSONObject().put("ask_num", ask).put("plus_num", plus);
	}

	// ---- accessors for tests ----

	/** Answers a consult as its expert: the answer joins the conversation, status becomes 已回复. */
	public synchronized boolean answerConsult(long consultId, String text) {
		Consult c = consults.get(consultId);
		if (c == null)
			return false;
		c.answers.add(answer("doctor", text, now(), new ArrayList<>()));
		c.status = ANSWERED;
		return true;
	}

	/** 未回复 / 已回复 / 已查看, or null when there is no such consult (deleted). */
	public synchronized String consultStatus(long consultId) {
		Consult c = consults.get(consultId);
		return c == null ? null : c.status;
	}

	/** Ids of a user's consults, newest last. */
	public synchronized List<Long> consultIds(long uid) {
		List<Long> out = new ArrayList<>();
		for (Consult c : consults.values())
			if (c.uid == uid)
				out.add(c.id);
		return out;
	}

	/** Texts of a consult's conversation (question detail excluded), in order. */
	public synchronized List<String> conversation(long consultId) {
		List<String> out = new ArrayList<>();
		Consult c = consults.get(consultId);
		if (c != null)
			for (Answer a : c.answers)
				out.add(a.type + ":" + (a.detail.isEmpty() && !a.pictures.isEmpty() ? a.pictures : a.detail));
		return out;
	}

	/** Ids of a user's bookings, oldest first. */
	public synchronized List<Long> bookingIds(long uid) {
		List<Long> out = new ArrayList<>();
		for (Booking b : bookings.values())
			if (b.uid == uid)
				out.add(b.id);
		return out;
	}

	/** 待确认 / 预约成功 / 已领取 / 已取消 (as stored), or null. */
	public synchronized String bookingState(long plusId) {
		Booking b = bookings.get(plusId);
		return b == null ? null : b.state;
	}

	/** Changes a booking's state as the hospital would (e.g. 待确认 → 预约成功). */
	public synchronized void setBookingState(long plusId, String state) {
		Booking b = bookings.get(plusId);
		if (b != null) {
			b.state = state;
			b.changed = true;
		}
	}

	/** Whether the slot (pdid) is booked. */
	public synchronized boolean isSlotTaken(long pdid) {
		Slot s = slots.get(pdid);
		return s != null && s.taken;
	}

	/** Adds a free slot for an expert, days from today (1 = tomorrow), halfday 1|2; answers its pdid. */
	public synchronized long addSlot(long expid, int days, int halfday) {
		Slot s = new Slot();
		s.pdid = nextSlot++;
		s.plusid = s.pdid - 2000;
		s.expid = expid;
		s.date = dayFromToday(days);
		s.halfday = halfday;
		slots.put(s.pdid, s);
		return s.pdid;
	}

	// ---- helpers ----

	private JSONObject expert(long id) throws ApiServer.Failure {
		JSONObject e = experts.get(id);
		if (e == null)
			fail(11, "没有这位专家");
		return e;
	}

	private Booking booking(Map<String, String> p) throws ApiServer.Failure {
		Booking b = bookings.get(num(p, "plusid"));
		if (b == null)
			fail(11, "没有这条预约");
		return b;
	}

	private Consult consult(String id) throws ApiServer.Failure {
		Consult c = id.matches("\\d+") ? consults.get(Long.parseLong(id)) : null;
		if (c == null)
			fail(11, "没有这条咨询");
		return c;
	}

	private static long userId(Map<String, String> p, String key) throws ApiServer.Failure {
		long uid = numOr(p, key, 0);
		if (uid <= 0)
			fail(5, "请先登录");
		return uid;
	}

	private static Answer answer(String type, String detail, String time, List<String> pictures) {
		Answer a = new Answer();
		a.type = type;
		a.detail = detail;
		a.creatime = time;
		a.pictures.addAll(pictures);
		return a;
	}

	private static Object fail(int code, String msg) throws ApiServer.Failure {
		throw new ApiServer.Failure(code, msg);
	}

	private static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private static long num(Map<String, String> p, String k) {
		return numOr(p, k, 0);
	}

	private static long numOr(Map<String, String> p, String k, long def) {
		try {
			return Long.parseLong(str(p, k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String dayFromToday(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static String shift(String date, int days) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(date));
			c.add(Calendar.DAY_OF_MONTH, days);
			return f.format(c.getTime());
		} catch (Exception e) {
			return date;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static List<JSONObject> objects(JSONArray a) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optJSONObject(i) != null)
				out.add(a.optJSONObject(i));
		return out;
	}

	private static List<Object> list(JSONArray a) {
		List<Object> out = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.opt(i));
		return out;
	}

	private static List<String> strings(JSONArray a) {
		List<String> out = new ArrayList<>();
		for (Object o : list(a))
			out.add(String.valueOf(o));
		return out;
	}
}
