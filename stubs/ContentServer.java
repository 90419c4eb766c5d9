// A stand-in for the real content server, which can't be had here: it serves the notifications
// and their cover images that ContentSyncService downloads.
// Run from the project root: java stubs/ContentServer.java [port]   (default 8080)
//   GET /notifications  -> stubs/notifications.json, read again on every request
//   GET /images/<name>  -> stubs/images/<name>
// Point the app at it with the "preferences_server_url" setting (default http://localhost:8080/).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/notifications", exchange -> send(exchange,
				Paths.get("stubs/notifications.json"), "application/json; charset=utf-8"));
		server.createContext("/images/", exchange -> {
			String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
			send(exchange, Paths.get("stubs/images", name), "image/png");
		});
		server.start();
		System.out.println("Content server stand-in on http://localhost:" + port + "/");
	}

	private static void send(HttpExchange exchange, Path file, String type) throws java.io.IOException {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		if (!Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
