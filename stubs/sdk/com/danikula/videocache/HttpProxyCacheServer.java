/*
 * Stand-in for danikula videocache's HttpProxyCacheServer. It caches nothing: the player is given
 * the original URL, no URL is ever cached, and registered cache listeners are kept but never told
 * of any cache.
 */
package com.danikula.videocache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HttpProxyCacheServer {

	private final List<CacheListener> listeners = new ArrayList<CacheListener>();

	public HttpProxyCacheServer(Context context) {
	}

	public String getProxyUrl(String url) {
		return url;
	}

	public boolean isCached(String url) {
		return false;
	}

	public synchronized void registerCacheListener(CacheListener listener, String url) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregisterCacheListener(CacheListener listener) {
		listeners.remove(listener);
	}
}
