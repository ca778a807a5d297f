// Stand-in for the alarm company's server and the vendor's link relay, which can't be had here.
// It answers each call that dao.SecurityEventDao makes from stubs/seed.json and the request, keeps
// what a call writes in memory, and commands no alarm panel. The relay (/Home/Link1 over HTTPS)
// fetches the address given after baseURL= and returns its body.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import logic.EncodeDecodeAES;
import logic.util;
import model.SelectItem;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class StubServer {
	/** Ports of the app types that runs use: 13 and 11 on 8000, 0 on 8500, 8 on 3600. */
	static final int[] PORTS = {8000, 8500, 3600};

	/** Every setCommand call received, in order, as its decrypted JSON object. */
	public static final List<JSONObject> commands = new ArrayList<JSONObject>();

	static JSONArray terminals;
	static String adLink;
	static int nextIdx;
	static boolean started;
	static final EncodeDecodeAES aes = new EncodeDecodeAES();
	static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static final SimpleDateFormat query = new SimpleDateFormat("yyyyMMddHHmmss");

	public static synchronized void start() throws Exception {
		reset();
		if (started) {
			return;
		}
		for (int port : PORTS) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		char[] pass = System.getProperty("stub.keystorePassword", "changeit").toCharArray();
		ks.load(new FileInputStream(System.getProperty("stub.keystore", "target/stub/relay.p12")), pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer relay = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		relay.setHttpsConfigurator(new HttpsConfigurator(ssl));
		relay.createContext("/Home/Link1", StubServer::relay);
		relay.start();
		started = true;
	}

	/** Reloads the seed, dropping what earlier calls wrote. */
	public static synchronized void reset() throws Exception {
		InputStream in = new FileInputStream(System.getProperty("stub.seed", "stubs/seed.json"));
		JSONObject seed = (JSONObject) JSONValue.parse(new InputStreamReader(in, "UTF-8"));
		terminals = (JSONArray) seed.get("terminals");
		adLink = (String) seed.get("adLink");
		in.close();
		commands.clear();
		nextIdx = 1;
		for (Object t : terminals) {
			for (Object r : list((JSONObject) t, "rules")) {
				nextIdx = Math.max(nextIdx, Integer.parseInt(str((JSONObject) r, "idx")) + 1);
			}
		}
	}

	static void relay(HttpExchange ex) throws java.io.IOException {
		String q = ex.getRequestURI().getRawQuery();
		String target = q.substring(q.indexOf("baseURL=") + "baseURL=".length());
		byte[] body;
		try (InputStream in = new URL(target).openStream()) {
			body = in.readAllBytes();
		} catch (Exception e) {
			e.printStackTrace();
			body = "none".getBytes();
		}
		send(ex, body, "text/plain");
	}

	static void handle(HttpExchange ex) throws java.io.IOException {
		String body;
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
			if (name.equals("adImage.png")) {
				BufferedImage img = new BufferedImage(320, 60, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				g.setColor(new Color(0x1565C0));
				g.fillRect(0, 0, 320, 60);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "png", out);
				send(ex, out.toByteArray(), "image/png");
				return;
			}
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			JSONObject msg = null;
			if (p.containsKey("msg") && !name.equals("getEventListByTermList")) {
				msg = (JSONObject) ((JSONArray) JSONValue.parse(new String(aes.decrypt(p.get("msg")), "UTF-8"))).get(0);
			}
			String host = "http://" + ex.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/') + 1);
			synchronized (StubServer.class) {
				body = answer(name, p, msg, host);
			}
		} catch (Exception e) {
			e.printStackTrace();
			body = "none";
		}
		send(ex, body.getBytes("UTF-8"), "text/plain; charset=utf-8");
	}

	static void send(HttpExchange ex, byte[] body, String type) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static String answer(String name, Map<String, String> p, JSONObject msg, String host) throws Exception {
		switch (name) {
		case "getEventListByTerminalID": {
			JSONObject t = terminal(p.get("term_id") + p.get("reader_id"));
			return t == null ? "none" : encrypted(events(List.of(t), p, false));
		}
		case "getEventListByTermList": {
			List<JSONObject> ts = new ArrayList<JSONObject>();
			for (String id : p.get("msg").split(",")) {
				if (terminal(id) != null) {
					ts.add(terminal(id));
				}
			}
			return encrypted(events(ts, p, true));
		}
		case "customerInfo": {
			JSONObject t = terminal(p.get("term_id"));
			return t == null ? "none" : encrypted(List.of(customer(t)));
		}
		case "AuthUser": {
			JSONObject t = terminal(str(msg, "term_id"));
			if (t == null) {
				return "0";
			}
			if (user(t, str(msg, "userPhoneNo")) == null) {
				return "1";
			}
			return str(t, "password").equals(str(msg, "password")) ? "99" : "2";
		}
		case "RegisterUser": {
			JSONObject u = user(terminal(str(msg, "term_id")), str(msg, "userPhoneNo"));
			if (u == null) {
				return "0";
			}
			u.put("token", str(msg, "gtoken"));
			return "1";
		}
		case "GetUserInfo": {
			JSONObject u = user(terminal(str(msg, "term_id")), str(msg, "userPhoneNo"));
			return u == null || u.get("token") == null ? "none" : str(u, "token");
		}
		case "GetAllList": {
			List<Object> out = new ArrayList<Object>();
			for (Object o : terminals) {
				JSONObject t = (JSONObject) o;
				if (user(t, str(msg, "userPhoneNo")) != null) {
					JSONObject c = (JSONObject) t.get("customer");
					out.add(map("CustomerID", str(c, "cust_id"), "TerminalID", str(t, "id"), "remotePassword",
							str(t, "password"), "companyName", enc(enc(str(c, "company_nm")))));
				}
			}
			return out.isEmpty() ? "none" : encrypted(out);
		}
		case "setCommand":
			commands.add(msg);
			return Integer.toString(command(msg));
		case "AddConnUser": {
			JSONObject t = terminal(str(msg, "term_id"));
			if (t == null) {
				return "0";
			}
			if (user(t, str(msg, "userPhoneNo")) == null) {
				list(t, "users").add(map("phone", str(msg, "userPhoneNo"), "name", str(msg, "userName")));
			}
			return "1";
		}
		case "getSensorListByTerminalID": {
			JSONObject t = terminal(str(msg, "term_id"));
			if (t == null || list(t, "sensors").isEmpty()) {
				return "none";
			}
			List<Object> out = new ArrayList<Object>();
			for (Object o : list(t, "sensors")) {
				JSONObject s = (JSONObject) o;
				out.add(map("CustomerID", str((JSONObject) t.get("customer"), "cust_id"), "SensorID", str(s, "SensorID"),
						"SensorType", enc(enc(str(s, "SensorType"))), "SensorLocation", enc(enc(str(s, "SensorLocation"))),
						"Memo", enc(enc(str(s, "Memo")))));
			}
			return JSONValue.toJSONString(out);
		}
		case "getEventIOT":
			return rules(terminal(str(msg, "term_id")));
		case "UpdateEventIOT":
			return Integer.toString(updateRule(msg));
		case "DeleteEventIOT": {
			JSONObject t = terminal(str(msg, "term_id"));
			return t != null && list(t, "rules").remove(rule(t, str(msg, "idx"))) ? "1" : "0";
		}
		case "GetLinkInfo":
		case "GetAdInfo":
			return JSONValue.toJSONString(List.of(map("AdImage", host + "adImage.png", "adLink", adLink)));
		default:
			return "none";
		}
	}

	/** SetRemote, alarmOff and receiveNoti; 1 when the terminal and its caller are known. */
	static int command(JSONObject msg) {
		String cmd = str(msg, "cmd");
		if ("SetRemote".equals(cmd)) {
			// READER;command;password;payload;@TERM
			String[] f = str(msg, "remoteMsg").split(";");
			JSONObject t = terminal(f[4].substring(1) + f[0]);
			return t != null && str(t, "password").equals(f[2]) ? 1 : 0;
		} else if ("alarmOff".equals(cmd)) {
			JSONObject u = user(terminal(str(msg, "term_id")), str(msg, "phoneNo"));
			if (u == null) {
				return 0;
			}
			u.put("receive", str(msg, "status"));
			return 1;
		}
		return "receiveNoti".equals(cmd) && msg.get("SMSID") != null ? 1 : 0;
	}

	static int updateRule(JSONObject msg) throws Exception {
		JSONObject t = terminal(str(msg, "term_id"));
		if (t == null || terminal(str(msg, "destTermID")) == null) {
			return 0;
		}
		JSONObject r = rule(t, str(msg, "idx"));
		if ("0".equals(str(msg, "idx"))) {
			r = new JSONObject();
			r.put("idx", Integer.toString(nextIdx++));
			list(t, "rules").add(r);
		} else if (r == null) {
			return 0;
		}
		for (Object k : msg.keySet()) {
			if (!k.equals("idx") && !k.equals("term_id")) {
				r.put(k, k.equals("UserDefine1") ? URLDecoder.decode(str(msg, "UserDefine1"), "UTF-8") : msg.get(k));
			}
		}
		return 1;
	}

	static String rules(JSONObject t) {
		if (t == null || list(t, "rules").isEmpty()) {
			return "none";
		}
		List<Object> out = new ArrayList<Object>();
		for (Object o : list(t, "rules")) {
			JSONObject r = (JSONObject) o;
			JSONObject dest = terminal(str(r, "destTermID"));
			Map<String, Object> m = new LinkedHashMap<String, Object>(r);
			m.put("EventType", enc(label(util.IOTEvent, str(r, "EventCode"))));
			m.put("EventCmdType", enc(label(util.IOTCmdList, str(r, "EventCmd"))));
			m.put("companyName", enc(dest == null ? "" : str((JSONObject) dest.get("customer"), "company_nm")));
			m.put("UserDefine1", enc(str(r, "UserDefine1")));
			m.put("sensorLocation", enc(sensor(t, str(r, "Zone"))));
			m.put("destSensorLocation", enc(dest == null ? "" : sensor(dest, "0" + str(r, "Value1"))));
			out.add(m);
		}
		return JSONValue.toJSONString(out);
	}

	/** Events of the terminals between startDate and endDate holding the keyword, newest first, at most count. */
	static List<Object> events(List<JSONObject> ts, Map<String, String> p, boolean splitReader) throws Exception {
		Date start = query.parse(p.get("startDate"));
		Date end = query.parse(p.get("endDate"));
		List<Object[]> found = new ArrayList<Object[]>();
		for (JSONObject t : ts) {
			for (Object o : list(t, "events")) {
				Date d = eventDate((JSONObject) o);
				if (!d.before(start) && !d.after(end) && ((JSONObject) o).values().toString().contains(p.get("keyword"))) {
					found.add(new Object[] {d, t, o});
				}
			}
		}
		found.sort((a, b) -> ((Date) b[0]).compareTo((Date) a[0]));
		List<Object> out = new ArrayList<Object>();
		for (Object[] f : found.subList(0, Math.min(found.size(), Integer.parseInt(p.get("count"))))) {
			JSONObject e = (JSONObject) f[2];
			String id = str((JSONObject) f[1], "id");
			Map<String, Object> m = map("TerminalID", splitReader ? id.substring(0, id.length() - 2) : id,
					"ReaderID", id.substring(id.length() - 2), "EventDate", df.format((Date) f[0]),
					"EventCode", str(e, "EventCode"), "EventType", enc(str(e, "EventType")), "Zone", str(e, "Zone"),
					"SensorType", enc(str(e, "SensorType")), "SensorLocation", enc(str(e, "SensorLocation")),
					"UserID", str(e, "UserID"), "UserName", enc(str(e, "UserName")), "memo", enc(str(e, "memo")));
			// A field that the event lacks is left out of the answer.
			m.keySet().removeIf(k -> List.of("SensorType", "SensorLocation", "UserName", "memo").contains(k) && e.get(k) == null);
			out.add(m);
		}
		return out;
	}

	static Map<String, Object> customer(JSONObject t) {
		Map<String, Object> m = new LinkedHashMap<String, Object>((JSONObject) t.get("customer"));
		for (String k : new String[] {"cust_nm", "company_nm", "area_nm", "cust_corp_addr"}) {
			m.put(k, enc(enc(str(m, k))));
		}
		m.put("term_id", str(t, "id"));
		m.put("remote_pwd", str(t, "password"));
		// Last event and current arm state come from the terminal's newest events.
		JSONObject last = null;
		JSONObject current = null;
		for (Object o : list(t, "events")) {
			JSONObject e = (JSONObject) o;
			if (last == null || eventDate(e).after(eventDate(last))) {
				last = e;
			}
			boolean arm = util.indexOfStringArray(util.armEventList, str(e, "EventCode")) > -1
					|| util.indexOfStringArray(util.disarmEventList, str(e, "EventCode")) > -1;
			if (arm && (current == null || eventDate(e).after(eventDate(current)))) {
				current = e;
			}
		}
		current = current == null ? last : current;
		m.put("LastEvent", last == null ? "" : str(last, "EventCode"));
		m.put("LastEventType", enc(enc(last == null ? "" : str(last, "EventType"))));
		m.put("LastUpdateTime", df.format(last == null ? new Date() : eventDate(last)));
		m.put("majorEventStatus", current == null ? "" : str(current, "EventCode"));
		m.put("currentEventStatus", current == null ? "" : str(current, "EventCode"));
		m.put("currentEventType", enc(enc(current == null ? "" : str(current, "EventType"))));
		m.put("currentEventStatusUpdate", df.format(current == null ? new Date() : eventDate(current)));
		return m;
	}

	static Date eventDate(JSONObject e) {
		return new Date(System.currentTimeMillis() - Long.parseLong(str(e, "minutesAgo")) * 60000L);
	}

	static JSONObject terminal(String id) {
		for (Object o : terminals) {
			if (str((JSONObject) o, "id").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static JSONObject user(JSONObject t, String phone) {
		if (t == null || phone == null) {
			return null;
		}
		for (Object o : list(t, "users")) {
			if (str((JSONObject) o, "phone").replace("-", "").equals(phone.replace("-", ""))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static JSONObject rule(JSONObject t, String idx) {
		for (Object o : list(t, "rules")) {
			if (str((JSONObject) o, "idx").equals(idx)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static String sensor(JSONObject t, String id) {
		for (Object o : list(t, "sensors")) {
			if (str((JSONObject) o, "SensorID").equals(id)) {
				return str((JSONObject) o, "SensorLocation");
			}
		}
		return "";
	}

	static String label(SelectItem[] items, String code) {
		for (SelectItem item : items) {
			if (item.ItemValue.equals(code)) {
				return item.ItemName;
			}
		}
		return code;
	}

	static JSONArray list(JSONObject o, String key) {
		if (o.get(key) == null) {
			o.put(key, new JSONArray());
		}
		return (JSONArray) o.get(key);
	}

	static String str(Map<?, ?> o, String key) {
		return o.get(key) == null ? "" : o.get(key).toString();
	}

	static JSONObject map(Object... kv) {
		JSONObject m = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String encrypted(List<?> out) throws Exception {
		return out.isEmpty() ? "none" : EncodeDecodeAES.bytesToHex(aes.encrypt(JSONValue.toJSONString(out)));
	}

	static Map<String, String> params(String q) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (String kv : q == null ? new String[0] : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}
}
