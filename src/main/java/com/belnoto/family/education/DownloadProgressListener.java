/*
 * Turns byte counts from saving one image into percent updates on an RxJava emitter, and has the
 * media scanner index the saved file. It keeps the activity, the expected length, the shared title
 * holder and the emitter for the whole save.
 */
package com.belnoto.family.education;

import android.content.Intent;
import android.net.Uri;

import com.belnoto.family.education.bean.Progress;

import io.reactivex.ObservableEmitter;

import java.io.File;

/**
 * 描述：下载监听
 */
class DownloadProgressListener implements DownloadListener {
    final ResDetailActivity activity;
    final long contentLength;
    final Progress progress;
    final ObservableEmitter emitter;

    DownloadProgressListener(ResDetailActivity activity, long contentLength, Progress progress, ObservableEmitter emitter) {
        this.activity = activity;
        this.contentLength = contentLength;
        this.progress = progress;
        this.emitter = emitter;
    }

    @Override
    public void onProgress(long currentSize) {
        // Float division then scaling, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25, truncated to
        // int by the cast.
        int percent = (int) ((currentSize * 1.0f / contentLength) * 100);
        // A new Progress for every call, so the main thread never reads one the io thread changes.
        Progress current = new Progress();
        current.setTitle(progress.getTitle());
        current.setProgress(percent);
        emitter.onNext(current);
    }

    @Override
    public void onSuccess(File saveFile) {
        // The scan broadcast lets gallery apps list the new file without waiting for a rescan.
        Uri uri = Uri.fromFile(saveFile);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        activity.sendBroadcast(intent);
    }
}
