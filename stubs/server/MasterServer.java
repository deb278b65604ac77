/*
 * Stand-in for the maker's servers: a small HTTP file server on 127.0.0.1 that answers a GET with
 * DIR/<Host>/<path>, and 404 for anything else. Point the app's HTTP at it with the JVM's
 * http.proxyHost=127.0.0.1 and http.proxyPort=PORT. Run alone: java stubs/server/MasterServer.java PORT DIR
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MasterServer {

	/** Starts serving dir on port (0: a free one); getAddress().getPort() tells which. */
	public static HttpServer start(int port, final File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String host = exchange.getRequestHeaders().getFirst("Host");
				File file = new File(dir, host.split(":")[0] + exchange.getRequestURI().getPath());
				byte[] body = "GET".equals(exchange.getRequestMethod()) && file.isFile()
						? Files.readAllBytes(file.toPath()) : null;
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null)
					exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("MasterServer on 127.0.0.1:" + args[0] + " serving " + args[1]);
	}
}
