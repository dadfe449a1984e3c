// Part of the backend stand-in: the state of the request being served (session and current user).
package stubserver;

import java.security.SecureRandom;

/**
 * One per request, kept in a ThreadLocal while the request is served. The session id comes from the
 * JSESSIONID cookie the client sends; login sets a new one, which goes back in Set-Cookie.
 */
public final class Call {

	/** Thrown by {@link #requireUser()}; the dispatcher answers it with the call's "expired" result. */
	public static class Expired extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Expired() {
			super("no user logged in");
		}
	}

	private static final ThreadLocal<Call> CURRENT = new ThreadLocal<Call>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Store store;
	private String sessionId;
	private Integer userId;
	private String newSessionId;
	/** The app's version name from the "starv" header ("a/1.0" gives "1.0"), or null. */
	private String clientVersion;

	private Call(Store store, String sessionId) {
		this.store = store;
		this.sessionId = sessionId;
		if (sessionId != null) {
			userId = store.sessions.get(sessionId);
		}
	}

	static Call begin(Store store, String sessionId) {
		Call call = new Call(store, sessionId);
		CURRENT.set(call);
		return call;
	}

	static void end() {
		CURRENT.remove();
	}

	/** The session id to send back in Set-Cookie, or null when the session did not change. */
	String getNewSessionId() {
		return newSessionId;
	}

	void setClientHeader(String starv) {
		if (starv != null) {
			int slash = starv.indexOf('/');
			clientVersion = starv.substring(slash + 1).trim();
		}
	}

	/** The version name the calling app sent, or null. */
	public static String clientVersion() {
		Call call = CURRENT.get();
		return call == null ? null : call.clientVersion;
	}

	/** The logged-in user's id, or null. */
	public static Integer userId() {
		Call call = CURRENT.get();
		if (call == null || call.userId == null || !call.store.users.containsKey(call.userId)) {
			return null;
		}
		return call.userId;
	}

	/** The logged-in user's id; without one the call ends with the "expired" result. */
	public static int requireUser() {
		Integer id = userId();
		if (id == null) {
			throw new Expired();
		}
		return id;
	}

	/** Starts a new session for the user; the old one of this client ends. */
	public static void login(int userId) {
		Call call = CURRENT.get();
		if (call.sessionId != null) {
			call.store.sessions.remove(call.sessionId);
		}
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		StringBuilder sid = new StringBuilder();
		for (byte b : bytes) {
			sid.append(String.format("%02X", b & 0xff));
		}
		call.sessionId = sid.toString();
		call.newSessionId = call.sessionId;
		call.userId = userId;
		call.store.sessions.put(call.sessionId, userId);
	}

	public static void logout() {
		Call call = CURRENT.get();
		if (call.sessionId != null) {
			call.store.sessions.remove(call.sessionId);
		}
		call.userId = null;
	}
}
