// Part of the backend stand-in: one Hessian endpoint (an HTTP context per @Service path).
package stubserver;

import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Decodes a Hessian call from the POST body and answers it with HessianSkeleton over the service
 * object. The client's Cookie header selects the session; a login answers with Set-Cookie.
 */
public class HessianEndpoint implements HttpHandler {

	private final Store store;
	private final HessianSkeleton skeleton;

	public HessianEndpoint(Store store, Class<?> api, Object service) {
		this.store = store;
		this.skeleton = new HessianSkeleton(service, api);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			Call call = Call.begin(store, sessionId(exchange.getRequestHeaders().get("Cookie")));
			call.setClientHeader(exchange.getRequestHeaders().getFirst("starv"));
			try {
				synchronized (store) {
					skeleton.invoke(exchange.getRequestBody(), reply);
				}
			} catch (Exception e) {
				byte[] text = String.valueOf(e).getBytes("UTF-8");
				exchange.sendResponseHeaders(500, text.length);
				exchange.getResponseBody().write(text);
				return;
			} finally {
				Call.end();
			}
			if (call.getNewSessionId() != null) {
				exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.getNewSessionId() + "; Path=/");
			}
			exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
			byte[] bytes = reply.toByteArray();
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream os = exchange.getResponseBody();
			os.write(bytes);
		} finally {
			exchange.close();
		}
	}

	/** The JSESSIONID value among the request's cookies ("a=b; JSESSIONID=x"), or null. */
	private static String sessionId(List<String> headers) {
		if (headers == null) {
			return null;
		}
		for (String header : headers) {
			for (String part : header.split(";")) {
				String pair = part.trim();
				if (pair.startsWith("JSESSIONID=")) {
					String value = pair.substring("JSESSIONID=".length()).trim();
					return value.length() == 0 ? null : value;
				}
			}
		}
		return null;
	}
}
