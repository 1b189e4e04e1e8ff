/*
 * On first run it shows the agreement dialog and records consent before going on. Once consent is
 * stored, the SplashPresenter is created with this activity as its view, and the view's
 * startActivity picks the next screen. A saved token leads to the main screen, otherwise to the
 * login.
 */
package com.belnoto.family.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.ui.dialog.ProtocolDialog;
import com.belnoto.family.ui.presenter.SplashPresenter;
import com.belnoto.family.ui.view.SplashView;
import com.belnoto.family.util.SpUtil;

/**
 * The launcher: the user agreement on the first run, then the version check, then the main screen
 * (a token is saved) or the login.
 */
public class SplashActivity extends BaseActivity implements SplashView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        if (SpUtil.readBoolean("agree")) {
            // The presenter is only constructed with this view and is not kept here.
            new SplashPresenter(this);
            return;
        }
        // A one-element array lets the anonymous listener refer to the dialog, which is only
        // assigned after the listener is built.
        ProtocolDialog[] dialog = new ProtocolDialog[1];
        dialog[0] = new ProtocolDialog(this, new ProtocolDialog.DialogClickListener() {
            @Override
            public void onAgree() {
                // The flag is saved before going on, so later launches skip the dialog.
                SpUtil.writeBoolean("agree", true);
                dialog[0].dismiss();
                new SplashPresenter(SplashActivity.this);
            }

            @Override
            public void onDisagree() {
                dialog[0].dismiss();
                // Nothing is saved on refusal, so the dialog appears again on the next launch.
                finish();
            }
        });
        dialog[0].show();
    }

    @Override
    public void startActivity() {
        // A missing or empty token, which LoginActivity writes, leads to the login. finish() keeps
        // the splash off the back stack.
        boolean loggedIn = !TextUtils.isEmpty(SpUtil.readString("token"));
        startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
