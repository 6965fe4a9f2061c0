// Stand-in for the app's HTTP API servers (not rebuilt here): the app shell's actions (welcome picture, recommended apps, feedback).
package com.caldenex.stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-shell actions: {@code /app/} (module welcomepicture, checkupdate), {@code /service/} (act remindapps),
 * {@code /feedback/index.php} (act FeedbackReply, IsNewreply, Scan), {@code /feedback/post.php} and the app's web
 * pages ({@code /app/faq/}, {@code /app/about/}, {@code /medsite/expertplus/mzsm/}, from the "pages" of stubs/seed.json).
 * Feedback conversations are kept per device id; a device's conversation starts with one welcome reply
 * from the service, unread.
 */
public final class ShellApi implements Api {
	static final int TYPE_SERVICE = 1, TYPE_USER = 2;   // the app shows type 2 as the user's own bubble
	static final String WELCOME_REPLY = "您好，欢迎使用专家加号。使用中有任何问题或建议，请在这里留言，我们会尽快回复您。";

	static final class Message {
		long id;
		int type;
		String text, time, user = "", contact = "";
		boolean read;
	}

	private final ApiServer server;
	private final Map<String, List<Message>> conversations = new HashMap<String, List<Message>>();
	private long nextMessageId = 1;
	/** The newest release of the app: versionCode, versionName, notes (the app's manifest says versionCode 1). */
	private int latestCode = 2;
	private String latestName = "1.1", latestNotes = "1. 找专家支持按地区筛选\n2. 修正了若干问题";

	public ShellApi(ApiServer server) {
		this.server = server;
	}

	@Override
	public synchronized Object handle(String path, String act, Map<String, String> params, Map<String, byte[]> files)
			throws ApiServer.Failure {
		String dir = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		try {
			if ("/app".equals(dir) && "welcomepicture".equals(act)) return welcomePicture(p(params, "app"));
			if ("/app".equals(dir) && "checkupdate".equals(act)) return checkUpdate(p(params, "app"), p(params, "versioncode"));
			if ("/service".equals(dir) && "remindapps".equals(act)) return remindApps(p(params, "app"));
			if ("/feedback/index.php".equals(path)) {
				if ("FeedbackReply".equals(act)) return feedbackPage(p(params, "devid"), p(params, "page"), p(params, "psize"));
				if ("IsNewreply".equals(act)) return String.valueOf(unread(conversation(p(params, "devid"))));
				if ("Scan".equals(act)) return scan(p(params, "devid"));
			}
			if ("/feedback/post.php".equals(path)) return submit(params);
			JSONObject pages = server.getSeed().optJSONObject("pages");
			if (pages != null && pages.optJSONObject(dir) != null) return page(pages.getJSONObject(dir));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return ApiServer.UNHANDLED;
	}

	/** Adds a reply from the service (unread) to a device's conversation, as the service staff would. */
	public synchronized void addServiceReply(String deviceId, String text) {
		add(conversation(deviceId), TYPE_SERVICE, text);
	}

	/** The number of unread service replies in a device's conversation. */
	public synchronized int getUnreadCount(String deviceId) {
		return unread(conversation(deviceId));
	}

	/** Sets the newest release that the update check offers (test hook). */
	public synchronized void setLatestVersion(int versionCode, String versionName, String notes) {
		latestCode = versionCode;
		latestName = versionName;
		latestNotes = notes;
	}

	/** The newest release when it is newer than the asking app's versioncode, else no data (""). */
	private Object checkUpdate(String app, String versionCode) throws JSONException, ApiServer.Failure {
		if (!"expertplus".equals(app)) throw new ApiServer.Failure(11, "没有该应用");
		if (toInt(versionCode, 0) >= latestCode) return null;
		return new JSONObject().put("version", latestName).put("versioncode", latestCode).put("description", latestNotes)
				.put("url", "http://apps.example/android/com.caldenex.expertplus.apk");
	}

	private Object welcomePicture(String app) throws JSONException, ApiServer.Failure {
		if (!"expertplus".equals(app)) throw new ApiServer.Failure(11, "没有该应用的欢迎图片");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -7);
		String start = day.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, 7 + 30);
		return new JSONObject().put("version", 1).put("imageurl", placeholder())
				.put("startDate", start).put("endDate", day.format(c.getTime()));
	}

	private Object remindApps(String askingApp) throws JSONException {
		String[][] apps = {   // app_id, name, package, intro
				{ "expertplus", "专家加号", "com.caldenex.expertplus", "找专家、问问题、预约加号" },
				{ "askdoctor", "快速问医生", "com.caldenex.askdoctor", "在线向医生提问，快速得到解答" },
				{ "medicine", "用药助手", "com.caldenex.medicine", "查询药品说明与用药提醒" },
		};
		JSONArray list = new JSONArray();
		for (String[] a : apps) {
			if (a[0].equals(askingApp)) continue;   // an app is not recommended to itself
			list.put(new JSONObject().put("app_id", a[0]).put("app_name", a[1])
					.put("app_url_android", "http://apps.example/android/" + a[2] + ".apk")
					.put("app_icon", placeholder()).put("app_info", a[3]).put("app_package", a[2]));
		}
		return new JSONObject().put("version", 1).put("list", list);
	}

	/** Page 1 holds the newest messages; each page lists its messages oldest first. total = number of pages. */
	private Object feedbackPage(String devid, String pageParam, String sizeParam) throws JSONException {
		List<Message> all = conversation(devid);
		int page = Math.max(1, toInt(pageParam, 1));
		int size = Math.max(1, toInt(sizeParam, 10));
		int pages = (all.size() + size - 1) / size;
		int end = all.size() - (page - 1) * size;
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, end - size); i < end; i++) {
			Message m = all.get(i);
			list.put(new JSONObject().put("f_id", m.id).put("f_feedback", m.text)
					.put("addtime", m.time).put("type", m.type));
		}
		return new JSONObject().put("total", pages).put("pagenum", page).put("list", list);
	}

	/** A web page of the app (FAQ, about, statement) as plain html, from its title and paragraphs in the seed. */
	private Object page(JSONObject page) throws JSONException {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(page.getString("title"))
				.append("</title></head><body><h3>").append(page.getString("title")).append("</h3>");
		JSONArray text = page.getJSONArray("text");
		for (int i = 0; i < text.length(); i++) html.append("<p>").append(text.getString(i)).append("</p>");
		html.append("</body></html>");
		return new ApiServer.Raw(html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
	}

	private Object scan(String devid) {
		for (Message m : conversation(devid)) m.read = true;
		return null;
	}

	private Object submit(Map<String, String> params) throws JSONException, ApiServer.Failure {
		String text = p(params, "feedback").trim();
		if (text.isEmpty()) throw new ApiServer.Failure(1, "反馈内容不能为空");
		Message m = add(conversation(p(params, "deviceid")), TYPE_USER, text);
		m.read = true;
		m.user = p(params, "user");
		m.contact = p(params, "contact");
		return new JSONObject().put("f_id", m.id).put("addtime", m.time);
	}

	private List<Message> conversation(String devid) {
		List<Message> c = conversations.get(devid);
		if (c == null) {
			c = new ArrayList<Message>();
			conversations.put(devid, c);
			add(c, TYPE_SERVICE, WELCOME_REPLY);
		}
		return c;
	}

	private Message add(List<Message> conversation, int type, String text) {
		Message m = new Message();
		m.id = nextMessageId++;
		m.type = type;
		m.text = text;
		m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		conversation.add(m);
		return m;
	}

	private static int unread(List<Message> conversation) {
		int n = 0;
		for (Message m : conversation) if (m.type == TYPE_SERVICE && !m.read) n++;
		return n;
	}

	private String placeholder() {
		return server.getBaseUrl() + "/img/placeholder.png";
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String p(Map<String, String> params, String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}
}
