/*
 * Stand-in for the app's PHP back end (android_mobiletracking3/*.php), which can't be had here.
 * Serves get_inbox, send_mail, update_share, track_device and gcm_server_php/devicetodevice
 * from a users CSV file held in memory; mail and pushes are appended to log files.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackEnd {
	private static final Pattern FILTER_ID = Pattern.compile("id='([^']*)'");
	private static final Pattern CSV_FIELD = Pattern.compile("\"([^\"]*)\"|([^,]*)");
	private static final String[] PUSH_FIELDS = {"gcmID", "gcmMyID", "msg", "userName", "className", "imgUrl", "name"};

	static class User {
		String id, phone, pin, gcm, online, share, location, time;
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Path mailLog;
	private final Path pushLog;
	private HttpServer server;

	public StubBackEnd(Path usersFile, Path mailLog, Path pushLog) {
		this.mailLog = mailLog;
		this.pushLog = pushLog;
		try {
			List<String> lines = Files.readAllLines(usersFile, StandardCharsets.UTF_8);
			for (String line : lines.subList(1, lines.size())) {
				if (line.trim().isEmpty()) continue;
				List<String> f = splitCsv(line);
				while (f.size() < 8) f.add("");
				User u = new User();
				u.id = f.get(0); u.phone = f.get(1); u.pin = f.get(2); u.gcm = f.get(3);
				u.online = f.get(4); u.share = f.get(5); u.location = f.get(6); u.time = f.get(7);
				users.put(u.id, u);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read users file " + usersFile, e);
		}
	}

	/** Splits one CSV line; a field in double quotes may hold commas. */
	private static List<String> splitCsv(String line) {
		List<String> fields = new ArrayList<String>();
		Matcher m = CSV_FIELD.matcher(line);
		int pos = 0;
		while (pos <= line.length() && m.find(pos)) {
			fields.add(m.group(1) != null ? m.group(1) : m.group(2).trim());
			pos = m.end() + 1;
		}
		return fields;
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = parseForm(body);
		String path = ex.getRequestURI().getPath();
		String reply;
		String type = "text/plain; charset=utf-8";
		int status = 200;
		if (path.endsWith("/get_inbox.php")) {
			reply = inbox(p.getOrDefault("filter", ""));
			type = "application/json; charset=utf-8";
		} else if (path.endsWith("/update_share.php")) {
			User u = byPhone(p.getOrDefault("number", ""));
			if (u != null) u.share = p.getOrDefault("share", "");
			reply = u == null ? "Unknown phone" : "OK";
		} else if (path.endsWith("/track_device.php")) {
			User u = byPhone(p.getOrDefault("phone", ""));
			if (u == null) reply = "Unknown phone";
			else if (!u.pin.equals(p.getOrDefault("pin", ""))) reply = "Wrong pin";
			else if (!"yes".equals(u.share)) reply = "Location sharing is off";
			else reply = "Location: " + u.location + " at " + u.time;
		} else if (path.endsWith("/send_mail.php")) {
			append(mailLog, p.getOrDefault("subject", "") + " | " + p.getOrDefault("email", "") + " | " + p.getOrDefault("message", ""));
			reply = "OK";
		} else if (path.endsWith("/gcm_server_php/devicetodevice.php")) {
			List<String> parts = new ArrayList<String>();
			for (String name : PUSH_FIELDS) parts.add(name + "=" + p.getOrDefault(name, ""));
			append(pushLog, String.join(" | ", parts));
			reply = "OK";
		} else {
			reply = "Not found";
			status = 404;
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(out); }
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) return u;
		}
		return null;
	}

	private String inbox(String filter) {
		List<User> found = new ArrayList<User>();
		Matcher m = FILTER_ID.matcher(filter);
		while (m.find()) {
			User u = users.get(m.group(1));
			if (u != null) found.add(u);
		}
		StringBuilder names = new StringBuilder(), online = new StringBuilder(), gcm = new StringBuilder(), ids = new StringBuilder();
		for (User u : found) {
			String sep = names.length() == 0 ? "" : ",";
			names.append(sep).append(quote(u.phone));
			online.append(sep).append(quote(u.online));
			gcm.append(sep).append(quote(u.gcm));
			ids.append(sep).append(quote(u.id));
		}
		return "{\"userName\":[" + names + "],\"isOnline\":[" + online + "],\"gcmID\":[" + gcm + "],\"id\":[" + ids + "]}";
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void append(Path log, String line) throws IOException {
		if (log.toAbsolutePath().getParent() != null) Files.createDirectories(log.toAbsolutePath().getParent());
		Files.writeString(log, line + System.lineSeparator(), StandardCharsets.UTF_8,
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		Path usersFile = Paths.get(args.length > 1 ? args[1] : "stubs/users.csv");
		StubBackEnd backEnd = new StubBackEnd(usersFile, Paths.get("target/mail.log"), Paths.get("target/push.log"));
		System.out.println("http://127.0.0.1:" + backEnd.start(port) + "/android_mobiletracking3/");
	}
}
