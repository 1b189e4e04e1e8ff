// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written from this app's
// calls: executeMission runs the version request off the main thread, hands the answer to the
// listener on the main thread and shows the update dialog (the app's custom one, or a plain
// AlertDialog); updating opens the download URL in a browser.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.IOException;

public class DownloadBuilder {

    private static final String TAG = "VersionChecker";

    private final RequestVersionBuilder request;
    private final RequestVersionListener requestVersionListener;
    private boolean forceRedownload;
    private CustomVersionDialogListener customVersionDialogListener;
    private ForceUpdateListener forceUpdateListener;

    DownloadBuilder(RequestVersionBuilder request, RequestVersionListener listener) {
        this.request = request;
        this.requestVersionListener = listener;
    }

    /**
     * The flag is stored but never read in this stub, unlike CheckVersionLib, which uses it to
     * download the package again even when a copy is already there.
     */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        this.forceUpdateListener = listener;
        return this;
    }

    public void executeMission(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String body = request.execute();
                main.post(() -> onSuccess(context, body));
            } catch (IOException | RuntimeException e) {
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                main.post(() -> {
                    if (requestVersionListener != null) {
                        requestVersionListener.onRequestVersionFailure(message);
                    }
                });
            }
        }, "versionchecklib-request").start();
    }

    private void onSuccess(Context context, String body) {
        if (requestVersionListener == null) {
            return;
        }
        UIData uiData = requestVersionListener.onRequestVersionSuccess(body);
        if (uiData == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog dialog = customVersionDialogListener != null
                ? customVersionDialogListener.getCustomVersionDialog(context, uiData)
                : defaultDialog(context, uiData);
        if (dialog == null) {
            return;
        }
        dialog.setOnCancelListener(d -> leave());
        if (customVersionDialogListener != null) {
            bindButtons(context, dialog, uiData);
        }
        dialog.show();
    }

    private Dialog defaultDialog(final Context context, final UIData uiData) {
        return new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setPositiveButton(android.R.string.ok, (d, which) -> commit(context, (Dialog) d, uiData))
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    d.dismiss();
                    leave();
                })
                .create();
    }

    /** The custom layout's buttons are the app's resources, so they are looked up by name. */
    private void bindButtons(final Context context, final Dialog dialog, final UIData uiData) {
        View commit = findView(context, dialog, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> commit(context, dialog, uiData));
        }
        View cancel = findView(context, dialog, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                leave();
            });
        }
    }

    private static View findView(Context context, Dialog dialog, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    /**
     * Updating only opens the download URL in a browser in this stub, unlike CheckVersionLib,
     * which downloads the package itself and then offers to install it.
     */
    private void commit(Context context, Dialog dialog, UIData uiData) {
        dialog.dismiss();
        String url = uiData.getDownloadUrl();
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no app to open " + url, e);
            }
        }
        leave();
    }

    /** Leaving the dialog hands the app's flow back to the force-update listener. */
    private void leave() {
        if (forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }
}
