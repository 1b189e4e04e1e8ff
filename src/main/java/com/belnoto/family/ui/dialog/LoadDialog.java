/*
 * Shows a progress bar in a dialog using the LoadingDialog style; the constructor sets the layout
 * and finds the bar, and onDismiss stops the bar's animation before closing the dialog.
 */
package com.belnoto.family.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.belnoto.family.R;

public class LoadDialog extends Dialog {

    private ProgressBar progressBar;

    public LoadDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_loading);
        progressBar = findViewById(R.id.progress);
    }

    /**
     * 消失
     */
    public void onDismiss() {
        progressBar.clearAnimation();
        this.dismiss();
    }
}
