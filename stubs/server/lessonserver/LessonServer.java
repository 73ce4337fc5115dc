/*
 * Stand-in for the app's lesson server, which can't be had here. Every request, GET or POST, is
 * answered with the file under the data folder that its path names, and 404 where there is none.
 * Settings: the system properties lesson.port (80) and lesson.data (stubs/data).
 */
package lessonserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LessonServer {

	public static HttpServer start() throws IOException {
		return start(System.getProperty("lesson.data", "stubs/data"));
	}

	public static HttpServer start(String dataFolder) throws IOException {
		Path root = Paths.get(dataFolder);
		int port = Integer.getInteger("lesson.port", 80);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
