// Stand-in for Umeng share (com.umeng.socialize): an image to share or to use as a thumbnail,
// from a drawable resource or a URL. Nothing is loaded here; the source is only kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
