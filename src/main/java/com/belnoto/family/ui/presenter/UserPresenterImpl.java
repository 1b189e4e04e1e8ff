/*
 * Serves a UserView by fetching and updating the user profile over Retrofit and by compressing an
 * image with Compressor. The network replies pass through BaseSubscriber to requestSuccess or
 * requestError. Each stream runs on the io scheduler and delivers on the Android main thread, so
 * every view call happens on the UI thread. requestSuccess tells the two profile replies apart
 * only by their runtime type.
 */
package com.belnoto.family.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.UserProfileBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.UserView;
import com.socks.library.KLog;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class UserPresenterImpl implements UserPresenter {

    private UserView userView;

    public UserPresenterImpl(UserView userView) {
        this.userView = userView;
    }

    /**
     * The Disposable returned by subscribe is not kept, so this compression cannot be cancelled
     * from the presenter.
     */
    @SuppressLint("CheckResult")
    @Override
    public void compressorImage(File file, Context context) {
        new Compressor(context)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File compressedFile) {
                        // Logs the compressed size in whole kilobytes by integer division; for
                        // example, 150000 bytes logs 146.
                        KLog.d(compressedFile.length() / 1024);
                        userView.commpressorImagePath(compressedFile.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are printed and shown to the view.
                        throwable.printStackTrace();
                        // A null message from the throwable is passed on as null.
                        userView.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void getUserProfile() {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    /**
     * Errors from both the fetch and the update reach the view unchanged.
     */
    @Override
    public void requestError(String errMsg) {
        userView.showError(errMsg);
    }

    @Override
    public void requestSuccess(Object result) {
        // UserProfileBean is checked first, so it reaches showUserProfile even if it is also a
        // BaseBean; a result of any other type is ignored.
        if (result instanceof UserProfileBean) {
            UserProfileBean userProfile = (UserProfileBean) result;
            userView.showUserProfile(userProfile);
        } else if (result instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) result;
            userView.updateProfileCallback(baseBean);
        }
    }

    @Override
    public void updateUserProfile(RequestBody body, int type) {
        // The update reply returns through the same requestSuccess as getUserProfile and is routed
        // there by its type.
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .updateUserProfile(body, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void beforeRequest(Subscription subscription) {

    }

    @Override
    public void requestComplete() {

    }
}
