package kr.co.valsarix.tx.rank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import rankserver.RankServer;

/**
 * The rank server for tests, in-process on 127.0.0.1: the stand-in by default, or a reply a test
 * gives. The app reads its setting tx.rank.url once, so one host serves the whole run.
 */
final class RankHost {

	private static HttpServer server;
	private static HttpHandler handler;

	private RankHost() {
	}

	/** A fresh stand-in answers from now on. */
	static void standIn() throws IOException {
		answer(new RankServer());
	}

	/** Every request gets this status, content type and body. */
	static void reply(final int status, final String type, final String body) throws IOException {
		answer(new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(status, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
		});
	}

	private static synchronized void answer(HttpHandler next) throws IOException {
		handler = next;
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/app_rank/", exchange -> current().handle(exchange));
			server.start();
			System.setProperty("tx.rank.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app_rank/");
		}
	}

	private static synchronized HttpHandler current() {
		return handler;
	}
}
