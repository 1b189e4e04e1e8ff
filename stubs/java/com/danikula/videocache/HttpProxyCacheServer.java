// Stand-in for AndroidVideoCache's com.danikula.videocache.HttpProxyCacheServer: no caching proxy,
// getProxyUrl returns the original URL; listeners are kept and never called, since nothing is cached.
package com.danikula.videocache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpProxyCacheServer {

    private final Map<CacheListener, String> listeners = new ConcurrentHashMap<>();

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.put(listener, url);
    }

    public void unregisterCacheListener(CacheListener listener) {
        listeners.remove(listener);
    }
}
