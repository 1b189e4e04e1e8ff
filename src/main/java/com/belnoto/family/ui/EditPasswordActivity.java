/*
 * Changes the account password from a form with old, new and confirm fields. The toolbar's "ok"
 * menu item calls checkInfo, which checks the input and posts a multipart request to
 * modifyPassword. The reply reaches the RequestCallback methods through BaseSubscriber. A code of
 * 0 closes the screen.
 */
package com.belnoto.family.ui;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.dialog.LoadDialog;
import com.belnoto.family.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;

import org.reactivestreams.Subscription;

public class EditPasswordActivity extends BaseActivity implements RequestCallback<BaseBean> {
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_agin_password)
    EditText etAginPassword;

    private LoadDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_password;
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        this.subscription = subscription;
        dialog.show();
    }

    @Override
    protected void initView() {
        // Built here because beforeRequest, requestComplete and requestError all use it.
        dialog = new LoadDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.update_user, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The ok item is handled and consumed here; any other item falls through to the
        // superclass.
        if (id == R.id.ok) {
            checkInfo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkInfo() {
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String aginPassword = etAginPassword.getText().toString().trim();
        // Checks run in order: an empty old password, then an empty new one, then a mismatch; the
        // first failure shows a toast and stops.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.show(this, getResources().getString(R.string.plase_old_password));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(this, getResources().getString(R.string.plase_new_password));
            return;
        }
        // Compares the trimmed values, so "abc" against "abd" fails, while "abc " against "abc"
        // passes.
        if (!TextUtils.equals(newPassword, aginPassword)) {
            ToastUtil.show(this, getResources().getString(R.string.password_error));
            return;
        }

        // Only old_password and password are sent; the confirmation copy is checked locally and
        // then dropped.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("old_password", oldPassword)
                .addFormDataPart("password", newPassword)
                .build();
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .modifyPassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestComplete() {
        dialog.dismiss();
    }

    @Override
    public void requestError(String msg) {
        // Only closes the dialog; the error message is not displayed.
        dialog.dismiss();
    }

    @Override
    public void requestSuccess(BaseBean responseBody) {
        // Code 0 closes the screen; otherwise the server's message is shown and the form stays
        // filled.
        if (responseBody.getCode() == 0) {
            finish();
        } else {
            ToastUtil.show(this, responseBody.getMsg());
        }
    }
}
