/*
 * Links the account to a family member through an invite code and a chosen relation. initView
 * reads the "userId" and "isAddChild" extras and builds a loading dialog. Tapping the identity
 * label opens SelectIdentityActivity, and its result is written back into tvIdentity. Tapping bind
 * checks the input and posts a form through Retrofit, with the reply going to the RequestCallback
 * methods through BaseSubscriber. beforeRequest shows the dialog, and requestComplete and
 * requestError dismiss it.
 */
package com.belnoto.family.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.dialog.LoadDialog;
import com.belnoto.family.util.ToastUtil;
import com.socks.library.KLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

public class BindActivity extends BaseActivity implements RequestCallback<BaseBean> {
    /**
     * Request code for SelectIdentityActivity.
     */
    private static final int SELECTED_IDENTITY = 0x16;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.bt_bind)
    Button btBind;
    @BindView(R.id.toolbarTitle)
    TextView title;
    private LoadDialog loadDialog;
    /**
     * Taken from the "userId" extra, defaulting to 0 when absent, and sent as the "kinsfolkId"
     * form field.
     */
    private int userId;
    private boolean isAddChild;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        // Keeps the subscription in the field inherited from BaseActivity before the loading
        // dialog appears.
        this.subscription = subscription;
        loadDialog.show();
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle("");
        userId = getIntent().getIntExtra("userId", 0);
        isAddChild = getIntent().getBooleanExtra("isAddChild", false);
        loadDialog = new LoadDialog(this);
        // The user cannot dismiss the dialog by hand; only requestComplete or requestError closes
        // it.
        loadDialog.setCancelable(false);
        // The "add child" title is set only in that mode; otherwise the layout's own title stays.
        if (isAddChild) {
            title.setText(getResources().getString(R.string.add_child));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECTED_IDENTITY && resultCode == Activity.RESULT_OK) {
            // data is read only after the request code and RESULT_OK checks pass.
            String identity = data.getStringExtra("identity");
            tvIdentity.setText(identity);
        }
    }

    @OnClick({R.id.tv_identity, R.id.bt_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_identity:
                Intent it = new Intent(this, SelectIdentityActivity.class);
                // Passes the currently shown relation to the picker under the key
                // "parentInentity".
                it.putExtra("parentInentity", tvIdentity.getText().toString().trim());
                startActivityForResult(it, SELECTED_IDENTITY);
                break;
            case R.id.bt_bind:
                String inviteCode = etInviteCode.getText().toString().trim();
                String identity = tvIdentity.getText().toString().trim();
                // Validation order: an empty invite code is reported first, then an unpicked
                // relation, and in both cases nothing is sent.
                if (TextUtils.isEmpty(inviteCode)) {
                    ToastUtil.show(this, getResources().getString(R.string.plase_enter_invite_code));
                    return;
                }
                // The label holds the prompt string until a relation is picked, so equality with
                // that prompt means no choice was made.
                if (TextUtils.equals(identity, getResources().getString(R.string.plase_child_identity))) {
                    ToastUtil.show(this, getResources().getString(R.string.plase_child_identity));
                    return;
                }
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("kinsfolkId", String.valueOf(userId));
                builder.add("inviteCode", inviteCode);
                builder.add("relation", identity);
                KLog.d(userId + "\n" + inviteCode + "\n" + identity + "\n");
                // The request runs on the io scheduler, and results are observed on the main
                // thread because the callbacks touch the dialog and views.
                RetrofitManager.getInstance(HostType.DEFAULT).getApiServices().bindIdentity(
                        builder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber(this));
                break;
        }

    }

    @Override
    public void requestComplete() {
        loadDialog.dismiss();
    }

    @Override
    public void requestError(String msg) {
        loadDialog.dismiss();
        ToastUtil.show(this, msg);
    }

    @Override
    public void requestSuccess(BaseBean responseBody) {
        // Code 0 means the bind succeeded; any other code shows the server's message and keeps the
        // screen open.
        if (responseBody.getCode() == 0) {
            // Posts a MainActivity instance on the default EventBus, then opens MainActivity and
            // closes this screen.
            EventBus.getDefault().post(new MainActivity());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            ToastUtil.show(this, responseBody.getMsg());
        }
    }
}
