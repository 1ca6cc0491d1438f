package kr.co.valsarix.tx.rank;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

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
	static void reply(int status, String type, String body) throws IOException {
		answer(exchange -> RankServer.reply(exchange, status, type, body));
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
