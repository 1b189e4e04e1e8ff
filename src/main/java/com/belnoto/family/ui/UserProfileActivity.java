/*
 * Shows the parent's profile, fetched through the presenter, and lets the user change the nickname
 * through a text dialog or the avatar through an image picker. Both changes go through
 * updateUserProfile: the nickname as a form field, and the avatar as a multipart file once the
 * presenter has compressed the picked image and called back commpressorImagePath. A successful
 * update fetches the profile again and posts an event so other screens refresh; a refused one is
 * shown as a toast. The presenter answers through the UserView methods below.
 */
package com.belnoto.family.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.UserProfileBean;
import com.belnoto.family.ui.presenter.UserPresenter;
import com.belnoto.family.ui.presenter.UserPresenterImpl;
import com.belnoto.family.ui.view.UserView;
import com.belnoto.family.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The parent's profile: avatar, nickname and mobile; the nickname and the avatar can be changed.
 */
public class UserProfileActivity extends BaseActivity implements UserView {

    /**
     * Ties the picker's result to onActivityResult; a result with any other request code is left
     * to the superclass.
     */
    private static final int REQUEST_HEAD_IMAGE = 31;
    /** What updateUserProfile changes: the nickname (form field) or the avatar (file part). */
    private static final int TYPE_NICKNAME = 1;
    private static final int TYPE_HEAD_IMAGE = 2;

    private UserPresenter presenter;
    private TextView tvNickname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void initView() {
        // Shows an empty title in the action bar.
        getSupportActionBar().setTitle("");
        tvNickname = findViewById(R.id.tv_nickname);
        // Created here, before the click listeners below can fire, because every action on this
        // screen goes through it.
        presenter = new UserPresenterImpl(this);
        // The answer arrives in showUserProfile.
        presenter.getUserProfile();
        // One image at most can be picked, so onActivityResult uses only the first path.
        findViewById(R.id.ll_head_image).setOnClickListener(v -> Matisse.from(this)
                .choose(MimeType.ofImage())
                .maxSelectable(1)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_HEAD_IMAGE));
        findViewById(R.id.ll_nickname).setOnClickListener(v -> editNickname());
    }

    private void editNickname() {
        EditText editText = new EditText(this);
        // The dialog opens with the current nickname so the user can edit it.
        editText.setText(tvNickname.getText());
        new AlertDialog.Builder(this)
                .setTitle(R.string.plase_set_nickname)
                .setView(editText)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Trimmed first, so text of only spaces counts as empty: the toast shows, and
                    // the dialog still closes without sending anything.
                    String nickname = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(nickname)) {
                        ToastUtil.show(this, getString(R.string.plase_set_nickname));
                        return;
                    }
                    presenter.updateUserProfile(new FormBody.Builder().add("nickname", nickname).build(), TYPE_NICKNAME);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does not return RESULT_OK, so nothing is uploaded.
        if (requestCode == REQUEST_HEAD_IMAGE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (!paths.isEmpty()) {
                // The compressed file comes back through commpressorImagePath.
                presenter.compressorImage(new File(paths.get(0)), this);
            }
        }
    }

    @Override
    public void commpressorImagePath(String absolutePath) {
        File file = new File(absolutePath);
        // Sent as the form part "headImg" with type image/jpeg and the compressed file's name.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("headImg", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        presenter.updateUserProfile(body, TYPE_HEAD_IMAGE);
    }

    @Override
    public void showUserProfile(UserProfileBean userProfile) {
        // the presenter keeps no subscription to cancel: an answer may come after the screen closed
        if (isDestroyed()) {
            return;
        }
        // A nonzero code is the server's refusal; its message is shown and the screen keeps its
        // old values.
        if (userProfile.getCode() != 0) {
            ToastUtil.show(this, userProfile.getMsg());
            return;
        }
        UserProfileBean.DataBean data = userProfile.getData();
        // The placeholder shows while the image loads.
        Glide.with(this).load(data.getHeadImg()).placeholder(R.mipmap.ic_headimage)
                .into((ImageView) findViewById(R.id.iv_head_image));
        tvNickname.setText(data.getNickname());
        ((TextView) findViewById(R.id.tv_mobile)).setText(data.getMobile());
    }

    @Override
    public void updateProfileCallback(BaseBean base) {
        if (base.getCode() == 0) {
            // Fetched again so the screen shows what the server now holds.
            presenter.getUserProfile();
            // MainFragment reloads the drawer's nickname and avatar on any String event
            EventBus.getDefault().post("userProfile");
        } else {
            ToastUtil.show(this, base.getMsg());
        }
    }

    @Override
    public void showError(String errMsg) {
        // Covers failures that reach the presenter before any answer from the server.
        ToastUtil.show(this, errMsg);
    }
}
