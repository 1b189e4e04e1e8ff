package com.belnoto.family.education;

import java.io.File;

/**
 * Told of a download's bytes written so far, and of the saved file.
 */
public interface DownloadListener {
    void onProgress(long currentSize);

    void onSuccess(File file);
}
