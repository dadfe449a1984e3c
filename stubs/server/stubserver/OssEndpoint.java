// Part of the backend stand-in: the upload endpoint that the OssData handed out points at.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Under /oss/: PUT or POST keeps the body in memory under the path after /oss/ (the query is
 * ignored), GET returns it.
 */
public class OssEndpoint implements HttpHandler {

	public static final String PATH = "/oss/";

	private final Store store;

	public OssEndpoint(Store store) {
		this.store = store;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String key = exchange.getRequestURI().getPath().substring(PATH.length());
			String method = exchange.getRequestMethod();
			if (key.length() == 0) {
				exchange.sendResponseHeaders(400, -1);
			} else if ("PUT".equals(method) || "POST".equals(method)) {
				byte[] bytes = readAll(exchange.getRequestBody());
				synchronized (store) {
					store.files.put(key, bytes);
				}
				exchange.sendResponseHeaders(200, -1);
			} else if ("GET".equals(method)) {
				byte[] bytes;
				synchronized (store) {
					bytes = store.files.get(key);
				}
				if (bytes == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					String type = URLConnection.guessContentTypeFromName(key);
					exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
					exchange.sendResponseHeaders(200, bytes.length);
					exchange.getResponseBody().write(bytes);
				}
			} else {
				exchange.sendResponseHeaders(405, -1);
			}
		} finally {
			exchange.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
