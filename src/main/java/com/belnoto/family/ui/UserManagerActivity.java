/*
 * Account settings screen that shows the masked mobile number, the cache size, a version label and
 * the current language. It also handles signing out, switching language, clearing the cache and
 * opening related screens. initView fills the local values and starts the profile request with
 * this activity as callback; only a code-0 reply updates the view. Sign-out uses its own callback,
 * which on success keeps only "agree" among stored preferences and restarts the task at
 * LoginActivity. The language dialog edits checkLanguage, saves it only on OK, and restarts the
 * task at MainActivity.
 */
package com.belnoto.family.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.UserProfileBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.util.FileUtils;
import com.belnoto.family.util.LocalManageUtil;
import com.belnoto.family.util.SpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.reactivestreams.Subscription;

public class UserManagerActivity extends BaseActivity implements RequestCallback<UserProfileBean> {

    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_user_language)
    TextView tvLanguageName;
    @BindView(R.id.tv_user_manage_size)
    TextView tvUserManageSize;
    @BindView(R.id.tv_user_version)
    TextView tvVersion;
    @BindView(R.id.ll_user_manage_cache)
    LinearLayout llUserManageCache;
    @BindView(R.id.btn_user_manage_sign_out)
    Button btnUserManageSignOut;
    /**
     * Pending choice in the language dialog: reloaded from "selected_language" each time the
     * dialog opens, changed on each tap, and saved only by OK.
     */
    private int checkLanguage;
    /**
     * Cache folder set in initView; the cache row reuses it to show the new size after clearing.
     */
    private File file;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manage;
    }

    /**
     * For example, "13812345678" becomes "138****5678"; a string without eleven consecutive digits
     * is left unchanged.
     */
    private void showUserProfile(UserProfileBean.DataBean data) {
        // Mask the middle four digits of the mobile number
        tvMobile.setText(data.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    /**
     * Only requestSuccess acts; errors are ignored and the user stays on this screen.
     */
    private void signOut() {
        RetrofitManager
                .getInstance(HostType.DEFAULT)
                .getApiServices()
                .signOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(new RequestCallback<BaseBean>() {
                    @Override
                    public void beforeRequest(Subscription d) {

                    }

                    @Override
                    public void requestSuccess(BaseBean baseBean) {
                        // agree is read before removeAll and written back after it, so this flag
                        // survives sign-out.
                        boolean agree = SpUtil.readBoolean("agree");
                        SpUtil.removeAll();
                        SpUtil.writeBoolean("agree",agree);
                        Intent intent = new Intent(UserManagerActivity.this, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK makes LoginActivity the root of a fresh task,
                        // removing this screen and every screen behind it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void requestError(String message) {

                    }

                    @Override
                    public void requestComplete() {

                    }
                }));
    }
    private void switchLanguage(){
        checkLanguage=SpUtil.readInt("selected_language");
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_language));
        String[] languages=getResources().getStringArray(R.array.multi_language);
        // which is the index into the multi_language array, as is the stored "selected_language"
        // value read above.
        builder.setSingleChoiceItems(languages, checkLanguage, (dialog, which) -> {
            checkLanguage = which;
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            LocalManageUtil.saveSelectLanguage(UserManagerActivity.this,checkLanguage);
            // The new MainActivity replaces the whole task, so no screen built before the change
            // remains.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
    @Override
    public void beforeRequest(Subscription d) {
        subscription = d;
    }

    @Override
    public void requestSuccess(UserProfileBean userProfileBean) {
        // A non-zero code, like a request error, leaves the mobile text as the layout set it.
        if(userProfileBean.getCode()==0){
            showUserProfile(userProfileBean.getData());
        }
    }

    @Override
    public void requestError(String message) {

    }

    @Override
    public void requestComplete() {

    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle("");
        file=new File(FileUtils.SDPATH);
        // The folder size is measured on the main thread before the profile request starts.
        tvUserManageSize.setText(FileUtils.getFormatSize(FileUtils.getFolderSize(file)));
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices().getUserProfile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(this));
        // The version label is a fixed literal, not read from the package.
        tvVersion.setText("2.6.3");
        int selectedLanguage = SpUtil.readInt("selected_language");
        String[] languages=getResources().getStringArray(R.array.multi_language);
        // The stored index must lie within multi_language, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        tvLanguageName.setText(languages[selectedLanguage]);
    }

    /**
     * ButterKnife routes the seven listed ids here; each case either acts in place or opens
     * another screen.
     */
    @OnClick({R.id.btn_user_manage_sign_out, R.id.ll_privacy_policy,R.id.ll_system_notice,R.id.ll_user_manage_phone,R.id.ll_user_manage_password,R.id.ll_user_manage_cache,R.id.ll_user_language})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_user_manage_sign_out:
                signOut();
                break;
            case R.id.ll_privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.ll_user_language:
                switchLanguage();
                break;
            case R.id.ll_system_notice:
                startActivity(new Intent(this, SystemNoticeListActivity.class));
                break;
            case R.id.ll_user_manage_phone:
                startActivity(new Intent(this, EditMobileActivity.class));
                break;
            case R.id.ll_user_manage_password:
                startActivity(new Intent(this, EditPasswordActivity.class));
                break;
            case R.id.ll_user_manage_cache:
                // Clears the cache folder and makes sure it exists again. It then measures the
                // same File so the label shows the new size.
                FileUtils.deleteFolderFile(FileUtils.SDPATH, false);
                FileUtils.FileExistsMkdirs();
                tvUserManageSize.setText(FileUtils.getFormatSize(FileUtils.getFolderSize(file)));
                break;
        }
    }

}
