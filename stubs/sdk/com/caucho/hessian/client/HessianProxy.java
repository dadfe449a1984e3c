/*
 * Stand-in for the app's own variant of Hessian's client proxy (the served hessian jar's HessianProxy
 * lacks the callback, the security flag and the URLConnection header hooks that
 * com.caucho.hessian.app.HessianProxyFactoryApp overrides). It shadows the jar's class and makes the
 * real call: one HTTP POST per method, written and read with the jar's Hessian serializers.
 */
package com.caucho.hessian.client;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.HessianProtocolException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HessianProxy implements InvocationHandler, Serializable {

	private static final long serialVersionUID = 1L;

	/** Handed to each proxy by the factory; the app registers none of its own members on it. */
	public interface HessianCallBack {
	}

	protected HessianProxyFactory _factory;
	private final URL mUrl;

	protected HessianProxy(URL url, HessianProxyFactory factory, Class<?> type) {
		mUrl = url;
		_factory = factory;
	}

	/** The callback has no members the call could use; it is not kept. */
	public void setCallBack(HessianCallBack callBack) {
	}

	/** Calls go over plain HTTP to the configured URL; the flag is not kept. */
	public void setSecurity(boolean security) {
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(this, args);
		}
		HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		if (_factory.getConnectTimeout() > 0) {
			conn.setConnectTimeout((int) _factory.getConnectTimeout());
		}
		if (_factory.getReadTimeout() > 0) {
			conn.setReadTimeout((int) _factory.getReadTimeout());
		}
		addRequestHeaders(conn);
		OutputStream os = conn.getOutputStream();
		AbstractHessianOutput out = _factory.getHessianOutput(os);
		out.call(method.getName(), args);
		out.flush();
		os.close();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new HessianConnectionException(mUrl + ": HTTP " + conn.getResponseCode());
		}
		parseResponseHeaders(headerView(conn));
		InputStream is = conn.getInputStream();
		try {
			int code = is.read();
			if (code == 'H') {
				is.read();
				is.read();
				return _factory.getHessian2Input(is).readReply(method.getReturnType());
			}
			if (code != 'r') {
				throw new HessianProtocolException("unknown reply code " + code);
			}
			is.read();
			is.read();
			AbstractHessianInput in = _factory.getHessian1Input(is);
			in.startReplyBody();
			Object value = in.readObject(method.getReturnType());
			in.completeReply();
			return value;
		} finally {
			is.close();
		}
	}

	/**
	 * Android's HttpURLConnection looks header names up case-insensitively (the app asks for
	 * "Set-Cookie"); the JDK's keeps the case the server sent (e.g. "Set-cookie"). This view of the
	 * reply's headers answers as Android does.
	 */
	private static URLConnection headerView(final URLConnection conn) {
		final Map<String, List<String>> fields = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
		for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
			if (e.getKey() != null) {
				fields.put(e.getKey(), e.getValue());
			}
		}
		return new URLConnection(conn.getURL()) {
			@Override
			public void connect() {
			}

			@Override
			public Map<String, List<String>> getHeaderFields() {
				return fields;
			}
		};
	}

	protected void addRequestHeaders(URLConnection conn) {
	}

	protected void parseResponseHeaders(URLConnection conn) {
	}
}
