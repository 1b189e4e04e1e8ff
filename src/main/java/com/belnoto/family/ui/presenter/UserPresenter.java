/*
 * Declares the user-profile actions a screen can request; because it extends RequestCallback, an
 * implementation also receives the network results of those requests.
 */
package com.belnoto.family.ui.presenter;

import android.content.Context;

import com.belnoto.family.http.RequestCallback;

import java.io.File;

import okhttp3.RequestBody;

public interface UserPresenter extends RequestCallback {

    //获取用户信息
    void getUserProfile();

    //更新用户信息
    void updateUserProfile(RequestBody body, int type);

    //压缩图片
    void compressorImage(File file, Context context);
}
