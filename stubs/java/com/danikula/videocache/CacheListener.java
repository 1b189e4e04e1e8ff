// Stand-in for AndroidVideoCache's com.danikula.videocache.CacheListener (see HttpProxyCacheServer).
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
