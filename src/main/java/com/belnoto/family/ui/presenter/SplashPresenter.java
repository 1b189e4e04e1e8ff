/*
 * Runs the startup version check: constructing the presenter sends a GET with platform and the
 * hard-coded version 2.6.3 to /common/init on the default host. It caches parts of the reply in
 * shared preferences, then either sends the view on to its next screen or gives the version-check
 * library a UIData that describes an update. Each path that returns no UIData (an unparsable
 * reply, a non-zero code, the same version, a failed request) calls view.startActivity(). The view
 * passed in must also be a SplashActivity, because the mission runs with the view cast to that
 * type.
 */
package com.belnoto.family.ui.presenter;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.google.gson.Gson;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseDialog;
import com.belnoto.family.bean.AppUpdateBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.ui.SplashActivity;
import com.belnoto.family.ui.view.SplashView;
import com.belnoto.family.util.SpUtil;
import com.socks.library.KLog;

public class SplashPresenter {

    private SplashView view;

    /**
     * The check starts inside the constructor, so the view must be ready to handle startActivity()
     * from a callback as soon as it creates this presenter.
     */
    public SplashPresenter(SplashView view) {
        this.view = view;
        init();
    }

    /**
     * The version sent here and the one compared against newest_version below are the same
     * literal, so both must change together.
     */
    private void init() {
        HttpParams params = new HttpParams();
        params.put("platform", "android");
        params.put("version", "2.6.3");
        AllenVersionChecker.getInstance().requestVersion().setRequestMethod(HttpRequestMethod.GET)
                .setRequestParams(params)
                .setRequestUrl(HostType.host(HostType.DEFAULT) + "/common/init")
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        // The raw reply is stored under "tags" before it is parsed, so it is kept
                        // even when the parse or the code check below fails.
                        SpUtil.writeString("tags", result);
                        Gson gson = new Gson();
                        AppUpdateBean appUpdateBean = gson.fromJson(result, AppUpdateBean.class);
                        // A null parse or a non-zero code goes straight to the next screen and
                        // hands the library no UIData.
                        if (appUpdateBean == null || appUpdateBean.getCode() != 0) {
                            view.startActivity();
                            return null;
                        }
                        KLog.json(result);
                        // The data version, the deposit_time flag and the VIP price, turned back
                        // into JSON, are cached only for a reply with code 0.
                        SpUtil.writeInt("data_version", appUpdateBean.getDataVersion());
                        SpUtil.writeBoolean("deposit_time", appUpdateBean.isDeposit_time());
                        SpUtil.writeString("vip_price", gson.toJson(appUpdateBean.getVip_price()));

                        // Any difference from 2.6.3 offers an update, not only a higher version;
                        // for example, a reply of 2.6.2 still builds the dialog data.
                        if (appUpdateBean.getNewest_version().equals("2.6.3")) {
                            //最新版本
                            view.startActivity();
                            return null;
                        } else {
                            UIData uiData = UIData.create().setDownloadUrl(appUpdateBean.getUpdate_url())
                                    .setTitle("发现有版本更新").setContent(appUpdateBean.getUpdate_log());
                            // force_update goes into the version bundle because the custom dialog
                            // lambda below receives only this UIData.
                            uiData.getVersionBundle().putInt("force_update", appUpdateBean.getForce_update());
                            return uiData;
                        }
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        view.startActivity();
                    }
                })
                .setForceRedownload(true)
                .setCustomVersionDialogListener((context, versionBundle) -> {
                    // The library's default dialog is replaced by a BaseDialog layout whose
                    // message text is the update log.
                    Dialog dialog = new BaseDialog(context, R.style.BaseDialog,
                            R.layout.custom_dialog_one_layout);
                    //强制更新 force_update
                    int forceUpdate = versionBundle.getVersionBundle().getInt("force_update");
                    ((TextView) dialog.findViewById(R.id.tv_msg)).setText(versionBundle.getContent());
                    // For example, force_update 2 hides the cancel button, and any other value,
                    // such as 1, leaves it visible.
                    dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).setVisibility(forceUpdate == 2 ? View.GONE : View.VISIBLE);
                    return dialog;
                })
                .setForceUpdateListener(new ForceUpdateListener() {
                    @Override
                    public void onShouldForceUpdate() {
                        // The force-update callback also sends the view on to its next screen.
                        view.startActivity();
                    }
                })
                .executeMission((SplashActivity) view);
    }
}
