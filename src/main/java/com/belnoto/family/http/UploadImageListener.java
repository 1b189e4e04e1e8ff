/*
 * Receives every URL from a batch upload at once, or the first failure's message.
 */
package com.belnoto.family.http;

import java.util.List;

public interface UploadImageListener {
    void onSuccess(List<String> urlList);

    void onFailure(String msg);
}
