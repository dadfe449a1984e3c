// Part of the backend stand-in: the upload endpoint that the OssData handed out points at.
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The buckets, addressed path-style (/BUCKET/OBJECT) as the OSS client does for an IP endpoint, with
 * the part of the OSS protocol that the app's uploads use: a plain PUT keeps the body under
 * BUCKET/OBJECT; POST ?uploads starts a multipart upload, PUT ?partNumber=N&amp;uploadId=U keeps a
 * part and POST ?uploadId=U joins the parts in order into the object; GET returns it. Signatures are
 * not checked; everything is kept in memory. Plain sockets, one request a connection: the JDK's
 * HttpServer writes header names in its own case ("Content-type"), and the OSS client looks
 * Content-Type up case-sensitively.
 */
public class OssEndpoint implements Runnable {

	private final Store store;
	private final ServerSocket server;
	/** upload id -> parts by number */
	private final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<String, TreeMap<Integer, byte[]>>();
	private int lastUpload;
	private long lastRequest;

	public OssEndpoint(Store store, ServerSocket server) {
		this.store = store;
		this.server = server;
	}

	/** Serves until the socket is closed, each connection on a thread of its own. */
	@Override
	public void run() {
		while (!server.isClosed()) {
			final Socket connection;
			try {
				connection = server.accept();
			} catch (IOException e) {
				return;
			}
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					serve(connection);
				}
			}, "stubserver-oss");
			t.setDaemon(true);
			t.start();
		}
	}

	private void serve(Socket connection) {
		try {
			InputStream in = new BufferedInputStream(connection.getInputStream());
			String[] request = line(in).split(" ");
			int length = 0;
			for (String header = line(in); header.length() > 0; header = line(in)) {
				int colon = header.indexOf(':');
				if (colon > 0 && "Content-Length".equalsIgnoreCase(header.substring(0, colon).trim())) {
					length = Integer.parseInt(header.substring(colon + 1).trim());
				}
			}
			byte[] body = new byte[length];
			new DataInputStream(in).readFully(body);
			URI uri = new URI(request[1]);
			answer(connection.getOutputStream(), request[0], uri.getPath().substring(1), query(uri.getRawQuery()), body);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				connection.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	private void answer(OutputStream out, String method, String key, Map<String, String> query, byte[] body)
			throws IOException {
		String uploadId = query.get("uploadId");
		int slash = key.indexOf('/');
		if (slash <= 0 || slash == key.length() - 1) {
			error(out, 400, "InvalidObjectName", key);
		} else if ("POST".equals(method) && query.containsKey("uploads")) {
			synchronized (uploads) {
				uploadId = "upload" + (++lastUpload);
				uploads.put(uploadId, new TreeMap<Integer, byte[]>());
			}
			xml(out, 200, "<InitiateMultipartUploadResult>" + bucketAndKey(key) + "<UploadId>" + uploadId
					+ "</UploadId></InitiateMultipartUploadResult>");
		} else if ("PUT".equals(method) && uploadId != null) {
			synchronized (uploads) {
				TreeMap<Integer, byte[]> parts = uploads.get(uploadId);
				if (parts == null) {
					error(out, 404, "NoSuchUpload", uploadId);
					return;
				}
				parts.put(Integer.valueOf(query.get("partNumber")), body);
			}
			send(out, 200, null, etag(body), new byte[0]);
		} else if ("POST".equals(method) && uploadId != null) {
			TreeMap<Integer, byte[]> parts;
			synchronized (uploads) {
				parts = uploads.remove(uploadId);
			}
			if (parts == null) {
				error(out, 404, "NoSuchUpload", uploadId);
				return;
			}
			ByteArrayOutputStream whole = new ByteArrayOutputStream();
			for (byte[] part : parts.values()) {
				whole.write(part);
			}
			xml(out, 200, "<CompleteMultipartUploadResult><Location>" + store.url(key) + "</Location>"
					+ bucketAndKey(key) + "<ETag>" + put(key, whole.toByteArray())
					+ "</ETag></CompleteMultipartUploadResult>");
		} else if ("PUT".equals(method)) {
			send(out, 200, null, put(key, body), new byte[0]);
		} else if ("GET".equals(method)) {
			byte[] bytes;
			synchronized (store) {
				bytes = store.files.get(key);
			}
			if (bytes == null) {
				error(out, 404, "NoSuchKey", key);
			} else {
				String type = URLConnection.guessContentTypeFromName(key);
				send(out, 200, type == null ? "application/octet-stream" : type, etag(bytes), bytes);
			}
		} else {
			error(out, 405, "MethodNotAllowed", method);
		}
	}

	/** Keeps the object and answers its ETag. */
	private String put(String key, byte[] bytes) {
		synchronized (store) {
			store.files.put(key, bytes);
		}
		return etag(bytes);
	}

	private static String bucketAndKey(String key) {
		int slash = key.indexOf('/');
		return "<Bucket>" + key.substring(0, slash) + "</Bucket><Key>" + key.substring(slash + 1) + "</Key>";
	}

	private void error(OutputStream out, int status, String code, String message) throws IOException {
		xml(out, status, "<Error><Code>" + code + "</Code><Message>" + message + "</Message><RequestId>"
				+ requestId() + "</RequestId><HostId>127.0.0.1</HostId></Error>");
	}

	private void xml(OutputStream out, int status, String body) throws IOException {
		send(out, status, "application/xml", null,
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes("UTF-8"));
	}

	private void send(OutputStream out, int status, String type, String etag, byte[] body) throws IOException {
		StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n");
		head.append("x-oss-request-id: ").append(requestId()).append("\r\n");
		if (type != null) {
			head.append("Content-Type: ").append(type).append("\r\n");
		}
		if (etag != null) {
			head.append("ETag: ").append(etag).append("\r\n");
		}
		head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
		out.write(head.toString().getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	private synchronized String requestId() {
		return String.format("%024X", ++lastRequest);
	}

	/** The quoted MD5 of the bytes, in upper case hex. */
	private static String etag(byte[] bytes) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
			return "\"" + String.format("%032X", new BigInteger(1, md5)) + "\"";
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The query's names and values; a name without a value maps to "". */
	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
		return map;
	}

	/** One header line, without its line end. */
	private static String line(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}
}
