/*
 * Stand-in for the game studio's rank server (a game's server, not rebuilt here): a small HTTP
 * server on the JDK's com.sun.net.httpserver that takes the form POSTs TXRank_Parser sends under
 * /app_rank/ and keeps what it is given in memory:
 *   rank_save.asp  (ptype, uid, svc, uname, record): keeps the player's record, answers "success";
 *                  a save with an empty uname keeps the name already held for that uid
 *   rank_list.asp  (svc, count, optional uid): the service's rows as text/xml "item" elements,
 *                  ranked by record, highest first; the top count, or the given uid's own row
 *   game_count.asp (ptype, uid, svc, count): keeps the play count, answers "success"
 * A request it cannot serve gets "fail" with status 400.
 * Run alone on 127.0.0.1: java -cp target/classes rankserver.RankServer 8080
 */
package rankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankServer implements HttpHandler {

	/** svc to uid to the player's fields: ptype, uname, record. */
	private final Map<String, Map<String, Map<String, String>>> mRecords = new HashMap<>();
	/** "svc uid" to the play count. */
	private final Map<String, String> mCounts = new HashMap<>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/app_rank/", new RankServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("rank server at http://127.0.0.1:" + server.getAddress().getPort() + "/app_rank/");
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		String svc = form.get("svc");
		String uid = form.get("uid");

		if (page.equals("rank_save.asp") && svc != null && uid != null && isNumber(form.get("record"))) {
			form.remove("svc");
			form.remove("uid");
			Map<String, Map<String, String>> players = mRecords.computeIfAbsent(svc, key -> new HashMap<>());
			if (form.getOrDefault("uname", "").isEmpty() && players.containsKey(uid)) {
				form.put("uname", players.get(uid).get("uname"));
			}
			players.put(uid, form);
			reply(exchange, 200, "text/plain", "success");
		} else if (page.equals("game_count.asp") && svc != null && uid != null && isNumber(form.get("count"))) {
			mCounts.put(svc + " " + uid, form.get("count"));
			reply(exchange, 200, "text/plain", "success");
		} else if (page.equals("rank_list.asp") && svc != null && isNumber(form.get("count"))) {
			reply(exchange, 200, "text/xml; charset=utf-8", list(svc, Integer.parseInt(form.get("count")), uid));
		} else {
			reply(exchange, 400, "text/plain", "fail");
		}
	}

	private String list(String svc, int count, String uid) {
		List<Map.Entry<String, Map<String, String>>> ranked =
				new ArrayList<>(mRecords.getOrDefault(svc, new HashMap<>()).entrySet());
		ranked.sort((a, b) -> Long.compare(Long.parseLong(b.getValue().get("record")),
				Long.parseLong(a.getValue().get("record"))));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<list>\n");
		for (int i = 0; i < ranked.size(); i++) {
			String player = ranked.get(i).getKey();
			Map<String, String> fields = ranked.get(i).getValue();
			if (uid != null ? uid.equals(player) : i < count) {
				xml.append("<item>").append(element("uid", player)).append(element("ptype", fields.get("ptype")))
						.append(element("uname", fields.get("uname"))).append(element("record", fields.get("record")))
						.append(element("rank", Integer.toString(i + 1))).append("</item>\n");
			}
		}
		return xml.append("</list>\n").toString();
	}

	private static String element(String name, String text) {
		String escaped = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + escaped + "</" + name + ">";
	}

	private static boolean isNumber(String text) {
		return text != null && text.matches("-?\\d{1,18}");
	}

	/** Answers with this status, content type and UTF-8 text. */
	public static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
