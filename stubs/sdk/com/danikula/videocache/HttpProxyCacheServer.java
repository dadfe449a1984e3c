/*
 * Stand-in for danikula videocache's HttpProxyCacheServer. It caches nothing: the player is given
 * the original URL, no URL is ever cached, and cache listeners are never told of any cache, so
 * they are not kept.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

	public HttpProxyCacheServer(Context context) {
	}

	public String getProxyUrl(String url) {
		return url;
	}

	public boolean isCached(String url) {
		return false;
	}

	public void registerCacheListener(CacheListener listener, String url) {
	}

	public void unregisterCacheListener(CacheListener listener) {
	}
}
