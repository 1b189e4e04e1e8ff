// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written from this app's
// calls: receives the server's answer; a non-null UIData asks for the update dialog.
package com.allenliu.versionchecklib.v2.callback;

import androidx.annotation.Nullable;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {

    @Nullable
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
