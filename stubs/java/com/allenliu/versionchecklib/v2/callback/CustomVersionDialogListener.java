// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written from this app's
// calls: builds the app's own update dialog from the UIData.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {

    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
