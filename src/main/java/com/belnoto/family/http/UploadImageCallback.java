/*
 * Receives a single-image upload's public URL, or its failure message, on the main thread.
 */
package com.belnoto.family.http;

public interface UploadImageCallback {
    void uploadSuccess(String path);

    void uploadFailure(String message);
}
