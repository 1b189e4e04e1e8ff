/*
 * Shows the user agreement in a centred, full-width dialog: a WebView loads a page bundled in the
 * app's assets, and the agree and disagree buttons call the DialogClickListener given to the
 * constructor.
 */
package com.belnoto.family.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.belnoto.family.R;

public class ProtocolDialog extends Dialog {

    private DialogClickListener dialogClickListener;

    public ProtocolDialog(@NonNull Context context, DialogClickListener listener) {
        super(context, R.style.LoadingDialog);
        this.dialogClickListener = listener;
        setContentView(R.layout.dialog_protocol);
        // The content view is set before initView, which looks up the WebView and both buttons
        // inside this layout.
        initDialog();
        initView();
    }

    private void initDialog() {
        //获取Dialog的window窗体
        Window window = getWindow();
        //设置窗体的大小和对齐方式
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // A ColorDrawable with no color is transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        //设置Dialog是否可取消
        this.setCancelable(true);
        //点击空白屏幕不取消
        this.setCanceledOnTouchOutside(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/userProtocol.html");
        // Neither button dismisses the dialog here, so closing it after agree or disagree is up to
        // the listener; a null listener makes both clicks do nothing.
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            if (dialogClickListener != null) {
                dialogClickListener.onAgree();
            }
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            if (dialogClickListener != null) {
                dialogClickListener.onDisagree();
            }
        });
    }

    public interface DialogClickListener {
        void onAgree();

        void onDisagree();
    }
}
