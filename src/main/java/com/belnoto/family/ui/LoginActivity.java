/*
 * Checks the typed mobile number and password, posts them as a form to the default host's login
 * call, and receives the answer through this activity's RequestCallback methods by way of
 * BaseSubscriber. beforeRequest shows the loading indicator and keeps the subscription.
 * requestError and requestComplete hide it. A success answer with code 0 stores the token under
 * "token", the key SplashActivity checks, and replaces this screen with the main one. Any other
 * code shows the server's message.
 */
package com.belnoto.family.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.TokenBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.util.SpUtil;
import com.belnoto.family.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

import org.reactivestreams.Subscription;

/**
 * Log in with mobile and password; the token is saved and the main screen opens.
 */
public class LoginActivity extends BaseActivity implements RequestCallback<TokenBean> {

    private EditText etMobile;
    private EditText etPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        etMobile = findViewById(R.id.et_mobile);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.bt_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The mobile is trimmed but the password is sent exactly as typed, so spaces around a
        // password are part of it.
        String mobile = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Each empty field stops the login with its own toast before any request is made, and the
        // mobile is checked first.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, getString(R.string.login_phone_is_null));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, getString(R.string.login_password_is_null));
            return;
        }
        FormBody body = new FormBody.Builder().add("mobile", mobile).add("password", password).build();
        // The call runs on an IO thread and its answer comes back on the main thread, so the
        // callbacks below may touch views.
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(this));
    }

    @Override
    public void beforeRequest(Subscription s) {
        // The subscription goes into the field inherited from the base activity.
        subscription = s;
        showLoading();
    }

    @Override
    public void requestSuccess(TokenBean data) {
        if (data.getCode() == 0) {
            SpUtil.writeString("token", data.getData().getToken());
            startActivity(new Intent(this, MainActivity.class));
            // finish() takes the login off the back stack, so back from the main screen does not
            // return here.
            finish();
        } else {
            ToastUtil.show(this, data.getMsg());
        }
    }

    @Override
    public void requestError(String message) {
        hideLoading();
        ToastUtil.show(this, message);
    }

    @Override
    public void requestComplete() {
        hideLoading();
    }
}
