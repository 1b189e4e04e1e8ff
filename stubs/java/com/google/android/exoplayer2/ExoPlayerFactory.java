// Stand-in for ExoPlayer 2.10-2.11's ExoPlayerFactory (gone from the served 2.14.2): newSimpleInstance(Context) over SimpleExoPlayer.Builder.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }
}
