/*
 * Changes the account's phone number after an SMS or voice verification code. The zone comes from
 * SelectZoneAcitivity, and both "get code" actions check the number, start a 30-second countdown
 * and ask SMSSDK for a code. The SDK result reaches the main-thread handler, which shows it as a
 * toast. Submit checks the number and code, then posts a multipart form to modifyMobile; code 0
 * closes the screen. onDestroy cancels the timer and unregisters the SDK handler.
 */
package com.belnoto.family.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.SmsType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.dialog.LoadDialog;
import com.belnoto.family.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;

import org.reactivestreams.Subscription;

public class EditMobileActivity extends BaseActivity implements RequestCallback<BaseBean> {
    @BindView(R.id.tv_zone)
    TextView tvZone;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_ver_code)
    EditText etVerCode;
    @BindView(R.id.get_ver_code)
    TextView getVerCode;
    private LoadDialog dialog;
    /** The registered SMSSDK handler, unregistered on the next request and at destroy. */
    private EventHandler eventHandler;
    /**
     * Request code matched in onActivityResult to pick up the chosen zone.
     */
    private static final int REQUEST_ZONE = 11;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is always the String built in afterEvent; msg.what is not checked.
            ToastUtil.show(EditMobileActivity.this, (String) msg.obj);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_modify_phone;
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        this.subscription = subscription;
        dialog.show();
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle("");
        dialog = new LoadDialog(this);
    }

    @OnClick({R.id.tv_zone, R.id.get_ver_code, R.id.tv_volice, R.id.tv_register_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_zone:
                Intent intent = new Intent(this, SelectZoneAcitivity.class);
                startActivityForResult(intent, REQUEST_ZONE);
                break;
            case R.id.get_ver_code:
                String mobile = etMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(this, getResources().getString(R.string.login_phone_is_null));
                    return;
                }
                String zone = tvZone.getText().toString().trim();
                // Strips the plus sign before sending, so a label of "+86" becomes "86".
                zone = zone.replace("+", "");
                // The countdown starts before the SDK call and runs its full length, whether the
                // request succeeds or fails.
                timer.start();
                sendCode(zone, mobile, SmsType.SMS);
                break;
            case R.id.tv_volice:
                String mobile1 = etMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile1)) {
                    ToastUtil.show(this, getResources().getString(R.string.login_phone_is_null));
                    return;
                }
                String zone1 = tvZone.getText().toString().trim();
                zone1 = zone1.replace("+", "");
                // The voice path mirrors the SMS path above and differs only in the SmsType
                // passed.
                timer.start();
                sendCode(zone1, mobile1, SmsType.VOLICE);
                break;
            case R.id.tv_register_button:
                checkMobile();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ZONE && resultCode == Activity.RESULT_OK) {
            String zone = data.getStringExtra("zone");
            tvZone.setText(zone);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so no view updates run once the activity is gone; until then the count
        // runs on and onFinish restores the code view.
        timer.cancel();
        SMSSDK.unregisterEventHandler(eventHandler);
        super.onDestroy();
    }

    @Override
    public void requestComplete() {
        dialog.dismiss();
    }

    @Override
    public void requestError(String msg) {
        // Only dismisses the dialog; the error text is not shown on this screen.
        dialog.dismiss();
    }

    @Override
    public void requestSuccess(BaseBean responseBody) {
        if (responseBody.getCode() == 0) {
            // On success the screen just closes, with no result set for the caller.
            finish();
        } else {
            ToastUtil.show(this, responseBody.getMsg());
        }
    }

    private void checkMobile() {

        String mobile = etMobile.getText().toString().trim();
        String verCode = etVerCode.getText().toString().trim();
        // Uses the same plus-sign stripping as the code request, so the number is checked against
        // the same zone.
        String zone = tvZone.getText().toString().replace("+", "");

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, getResources().getString(R.string.login_phone_is_null));
            return;
        }
        if (TextUtils.isEmpty(verCode)) {
            ToastUtil.show(this, getString(R.string.alert_sms_code_null));
            return;
        }

        // Sent as a multipart form with the parts zone, newMobile and captcha.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("zone", zone)
                .addFormDataPart("newMobile", mobile)
                .addFormDataPart("captcha", verCode).build();

        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices().modifyMobile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    /**
     * 发送验证码
     *
     * @param zone   国家代码
     * @param num    手机号码
     * @param smsTpe 发送类型
     */
    private void sendCode(String zone, String num, SmsType smsTpe) {
        // One handler at a time: the last request's handler answers for every pending request.
        SMSSDK.unregisterEventHandler(eventHandler);
        SMSSDK.registerEventHandler(eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                String msg;
                // Only RESULT_COMPLETE counts as success; the event type is ignored, so the same
                // toast covers every SDK event.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    msg = getResources().getString(R.string.send_message_success);
                } else {
                    msg = getResources().getString(R.string.send_message_error);
                }
                Message message = new Message();
                message.obj = msg;
                message.what = 1;
                handler.sendMessage(message);
            }
        });
        // Only the SMS and VOLICE values start a request; any other SmsType value registers the
        // handler but sends nothing.
        switch (smsTpe) {
            case SMS:
                SMSSDK.getVerificationCode(zone, num);
                break;
            case VOLICE:
                SMSSDK.getVoiceVerifyCode(zone, num);
                break;
        }

    }

    /**
     * 倒数计时器
     */
    private CountDownTimer timer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // With 30000 ms in total and a 1000 ms step, the view is disabled again on each tick
            // so no new code can be requested mid-count.
            getVerCode.setEnabled(false);
            // Whole seconds by integer division, for example 12400 ms left shows "12".
            getVerCode.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Runs when the count ends and makes the code button usable again with its original
            // label.
            getVerCode.setEnabled(true);
            getVerCode.setText(getResources().getString(R.string.get_ver_code));
        }
    };
}
