/*
 * Extends Hessian's proxy factory so each proxy made by create gets the factory's current callback
 * and security flag and shares the factory's one session cookie. The inner proxy writes the
 * request headers, including that cookie and a version header, and passes each Set-Cookie reply
 * header to CookieParser with the same cookie object, so a session set by one call is sent on the
 * next. Both header steps lock on the factory, which serialises cookie access across its proxies.
 */
package com.caucho.hessian.app;

import com.ast.util.CookieParser;
import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.HessianRemoteObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Factory for creating Hessian proxy clients.
 */
public class HessianProxyFactoryApp extends HessianProxyFactory {
	/**
	 * Shared by all proxies from this factory; its value is sent verbatim as the Cookie header,
	 * and setSessionId writes it directly.
	 */
	private CookieParser.Cookie mCookie = new CookieParser.Cookie();
	private boolean mSecurity = true;
	private HessianProxy.HessianCallBack mHessianCallBack;
	/** 随请求头 "starv" 发送的客户端版本号 */
	public String verNo;

	public HessianProxyFactoryApp() {
	}

	public HessianProxyFactoryApp(ClassLoader loader) {
		super(loader);
	}

	/**
	 * Creates a new proxy based on a URL.
	 * 
	 * @param api
	 *            the interface the proxy should implement
	 * @param url
	 *            the url where the client object is located.
	 * @return a proxy to the object with the specified interface.
	 */
	@Override
	public Object create(Class<?> api, URL url, ClassLoader loader) {
		if (api == null)
			throw new NullPointerException(
					"api must not be null for HessianProxyFactory.create()");
		InvocationHandler handler = null;
		// Callback and security are copied in now, so setting them later does not affect proxies
		// already created.
		HessianProxyApp hessianProxy = new HessianProxyApp(url, this, api);
		hessianProxy.setCallBack(mHessianCallBack);
		hessianProxy.setSecurity(mSecurity);
		handler = hessianProxy;

		return Proxy.newProxyInstance(loader, new Class[] { api,
				HessianRemoteObject.class }, handler);
	}

	public String getSessionId() {
		return mCookie.value;
	}

	public void setSessionId(String sessionId) {
		this.mCookie.value = sessionId;
	}

	public void setSecurity(boolean security) {
		this.mSecurity = security;
	}

	public void setCallBack(HessianProxy.HessianCallBack hessianCallBack) {
		this.mHessianCallBack = hessianCallBack;
	}

	class HessianProxyApp extends HessianProxy {

		private static final long serialVersionUID = 1L;

		protected HessianProxyApp(URL url, HessianProxyFactory factory,
				Class<?> type) {
			super(url, factory, type);
		}

		@Override
		protected void addRequestHeaders(URLConnection conn) {
			synchronized (_factory) {
				conn.setRequestProperty("Content-Type", "x-application/hessian");
				conn.setRequestProperty("Accept-Encoding", "deflate");

				String auth = _factory.getBasicAuth();

				if (auth != null)
					conn.setRequestProperty("Authorization", auth);

				if (mCookie.value != null) {
					conn.setRequestProperty("Cookie", mCookie.value);
				}

				// addRequestProperty appends rather than replaces; if verNo was never set, the
				// value sent is "a/null".
				conn.addRequestProperty("starv", "a/" + HessianProxyFactoryApp.this.verNo);
				conn.addRequestProperty("Connection", "Keep-Alive");
			}

		}

		@Override
		protected void parseResponseHeaders(URLConnection conn) {
			synchronized (_factory) {
				// Tries the lower-case key when the capitalised one is missing, because the header
				// map's key casing depends on the connection implementation.
				List<String> cookies = conn.getHeaderFields().get("Set-Cookie");
				if (cookies == null) {
					cookies = conn.getHeaderFields().get("set-cookie");
				}
				if (null != cookies) {
					for (String cookie : cookies) {
						CookieParser.parse(mCookie, cookie);
					}
				}
			}

		}
	}
}
