// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written from this app's
// calls: called once the update dialog is left (update, cancel or Back).
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {

    void onShouldForceUpdate();
}
