/*
 * Reports an upload's outcome as a URL or an error message.
 */
package com.belnoto.family.http;

public interface UploadCallback {

    void loadSuccess(String url);

    void loadError(String msg);
}
