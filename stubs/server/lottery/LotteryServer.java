/*
 * 替身：彩票服务器（代码里所有 *.example 域名背后的那一台）。
 * Stand-in for the lottery server that the app reads its draws from: a JDK HttpServer on
 * 127.0.0.1:80 whose answers are computed from the request and from draws.txt beside it,
 * in the shapes the app's screens parse (JSON with \\u escapes, as the real server sent).
 */
package lottery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LotteryServer {
	static final String DATA = "stubs/server/draws.txt";
	static final String API = "/index.php/Home/Api2/";
	static final String CHART = "/index.php/Home/ZouShi/";
	static final String[] ZODIAC = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	// 六合彩的红波与蓝波号码，其余为绿波
	static final List<Integer> RED = Arrays.asList(1, 2, 7, 8, 12, 13, 18, 19, 23, 24, 29, 30, 34, 35, 40, 45, 46);
	static final List<Integer> BLUE = Arrays.asList(3, 4, 9, 10, 14, 15, 20, 25, 26, 31, 36, 37, 41, 42, 47, 48);

	/** 收到的每个请求的路径，按先后 */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	/** 收到的意见反馈：时间与内容 */
	public static final List<String[]> feedback = new CopyOnWriteArrayList<String[]>();
	private static HttpServer server;

	/** 启动服务器；本机 80 端口已有服务器在听时返回 null，用那一台 */
	public static synchronized HttpServer start() throws IOException {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (BindException e) {
				return null;
			}
			server.createContext("/", LotteryServer::handle);
			server.start();
		}
		return server;
	}

	static class Draw {
		String name, qishu, date;
		List<String> main = new ArrayList<String>(), special = new ArrayList<String>();
	}

	static List<Draw> draws;
	static Map<String, String> settings;
	static Map<String, String[]> pages;
	static Map<String, String> charts;
	static List<DayOfWeek> drawDays;
	static LocalTime drawTime;

	static synchronized void load() throws IOException {
		draws = new ArrayList<Draw>();
		settings = new LinkedHashMap<String, String>();
		pages = new LinkedHashMap<String, String[]>();
		charts = new LinkedHashMap<String, String>();
		drawDays = new ArrayList<DayOfWeek>();
		for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].isEmpty() || f[0].startsWith("#")) {
				continue;
			}
			switch (f[0]) {
			case "schedule":
				for (int i = 1; i < f.length - 1; i++) {
					drawDays.add(DayOfWeek.of(Integer.parseInt(f[i])));
				}
				drawTime = LocalTime.parse(f[f.length - 1]);
				break;
			case "set":
				settings.put(f[1], f[2]);
				break;
			case "chart":
				charts.put(f[1], f[2]);
				break;
			case "page":
				pages.put(f[1], Arrays.copyOfRange(f, 2, f.length));
				break;
			default:
				Draw d = new Draw();
				d.name = f[0];
				d.qishu = f[1];
				d.date = f[2];
				List<String> numbers = d.main;
				for (int i = 3; i < f.length; i++) {
					if (f[i].equals("+")) {
						numbers = d.special;
					} else {
						numbers.add(f[i]);
					}
				}
				draws.add(d);
			}
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		load();
		String type = "application/json";
		String body = null;
		if (path.equals(API + "JsonLiuhecaiIndex")) {
			body = liuhecai(LocalDateTime.now());
		} else if (path.startsWith(API) && pages.containsKey(path.substring(API.length()))) {
			body = records(pages.get(path.substring(API.length())));
		} else if (path.equals(API + "getSysSet")) {
			body = json(settings);
		} else if (path.equals(API + "GetPostFeedback")) {
			type = "text/plain";
			body = feedback(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} else if (path.startsWith(CHART) && charts.containsKey(path.substring(CHART.length()))) {
			type = "text/html";
			body = chart(charts.get(path.substring(CHART.length())));
		}
		byte[] bytes = body == null ? "not found".getBytes(StandardCharsets.UTF_8) : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** 六合彩开奖记录，旧的在前，带波色、生肖与下期开奖时间 */
	static String liuhecai(LocalDateTime now) {
		LocalDateTime next = nextDraw(now);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Draw d : draws) {
			if (!d.name.equals("六合彩")) {
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("qishu", d.qishu);
			row.put("opentime", d.date);
			List<String> numbers = new ArrayList<String>(d.main);
			numbers.addAll(d.special);
			int year = LocalDate.parse(d.date).getYear();
			for (int i = 1; i <= 7; i++) {
				String hm = i <= numbers.size() ? numbers.get(i - 1) : "";
				row.put("hm" + i, hm);
				row.put("hm" + i + "_color", hm.isEmpty() ? "qiu_null" : color(Integer.parseInt(hm)));
				row.put("hm" + i + "_shuxing", hm.isEmpty() ? "" : zodiac(year, Integer.parseInt(hm)));
			}
			row.put("nexttime", next.format(DateTimeFormatter.ofPattern("yyyy/M/dd HH:mm:ss")));
			row.put("nexttime2", next.format(DateTimeFormatter.ofPattern("yyyy/M/dd")));
			rows.add(row);
		}
		return json(rows);
	}

	/** 现在之后的第一个开奖时间 */
	static LocalDateTime nextDraw(LocalDateTime now) {
		LocalDateTime t = now.toLocalDate().atTime(drawTime);
		while (!t.isAfter(now) || !drawDays.contains(t.getDayOfWeek())) {
			t = t.plusDays(1);
		}
		return t;
	}

	static String color(int number) {
		return RED.contains(number) ? "qiu_red" : BLUE.contains(number) ? "qiu_lan" : "qiu_lv";
	}

	// 1 号是当年的生肖，号码往后生肖依次往前
	static String zodiac(int year, int number) {
		return ZODIAC[Math.floorMod(year - 4 - (number - 1), 12)];
	}

	/**
	 * 一页开奖记录：page 的第一个字为 latest（每种彩票最新一期）或 list（一种彩票的各期，新的在前）。
	 * hmN_shuxing 为波色：普通号码红球，特别号码蓝球。
	 */
	static String records(String[] page) {
		List<Draw> chosen = new ArrayList<Draw>();
		for (int i = 1; i < page.length; i++) {
			List<Draw> ofLottery = new ArrayList<Draw>();
			for (Draw d : draws) {
				if (d.name.equals(page[i])) {
					ofLottery.add(0, d);
				}
			}
			chosen.addAll(page[0].equals("latest") ? ofLottery.subList(0, 1) : ofLottery);
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Draw d : chosen) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("name", d.name);
			row.put("qishu", d.qishu);
			row.put("opentime", d.date);
			for (int i = 1; i <= 8; i++) {
				int special = i - 1 - d.main.size();
				row.put("hm" + i, i <= d.main.size() ? d.main.get(i - 1) : special < d.special.size() ? d.special.get(special) : "");
				row.put("hm" + i + "_shuxing", i <= d.main.size() ? "qiu_red" : special < d.special.size() ? "qiu_lan" : "");
			}
			rows.add(row);
		}
		return json(rows);
	}

	/** 存下一条意见反馈（表单字段 time 与 content，content 由应用另做过一次 URL 编码），回一句话 */
	static String feedback(String form) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String content = URLDecoder.decode(fields.getOrDefault("content", ""), "UTF-8");
		feedback.add(new String[] { fields.get("time"), content });
		return "感谢您的反馈！已收到：" + content;
	}

	/** 走势图页面：图名与六合彩各期号码，新的在前 */
	static String chart(String title) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><table>");
		for (Draw d : draws) {
			if (d.name.equals("六合彩")) {
				sb.insert(sb.indexOf("<table>") + 7, "<tr><td>" + d.qishu + "</td><td>" + d.date + "</td><td>" + String.join(" ", d.main)
						+ "</td><td>" + String.join(" ", d.special) + "</td></tr>");
			}
		}
		return sb.append("</table></body></html>").toString();
	}

	static String json(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, String> row : rows) {
			sb.append(sb.length() > 1 ? "," : "").append(json(row));
		}
		return sb.append("]").toString();
	}

	// 非 ASCII 字符写成 \\uXXXX
	static String json(Map<String, String> row) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : row.entrySet()) {
			sb.append(sb.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":\"");
			for (char c : e.getValue().toCharArray()) {
				sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			sb.append('"');
		}
		return sb.append("}").toString();
	}
}
