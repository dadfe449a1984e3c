/*
 * Stand-in for the cookie helper library that the app's Hessian client uses (com.ast.util, not served
 * by any registry). Called members only: a Cookie holding the "name=value" pair that is sent back in
 * the Cookie header, and parse() reading one Set-Cookie header into it.
 */
package com.ast.util;

public class CookieParser {

	public static class Cookie {
		public String value;
	}

	/** Keeps the name=value pair of a Set-Cookie header; attributes (Path, Expires, ...) are dropped. */
	public static void parse(Cookie cookie, String header) {
		if (header == null) {
			return;
		}
		int end = header.indexOf(';');
		String pair = (end < 0 ? header : header.substring(0, end)).trim();
		if (pair.indexOf('=') > 0) {
			cookie.value = pair;
		}
	}
}
