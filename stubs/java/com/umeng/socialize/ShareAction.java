// Stand-in for Umeng share (com.umeng.socialize): the share service is not rebuilt. open() shows
// the display-list platforms and added buttons in a dialog and hands the pick to the
// ShareBoardlistener (or shares to the picked platform). There is no platform app here, so a
// share reports onStart then onError("未安装<name>客户端") on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<String[]> buttons = new ArrayList<>(); // {showWord, keyword}
    private Object media;
    private String text;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        displayList.addAll(Arrays.asList(platforms));
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /** Adds a board button shown with showWord; the icons are resource names, not used here. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new String[] {showWord, keyword});
        return this;
    }

    /**
     * Umeng's share board shows platform and button icons styled by the ShareBoardConfig; this
     * stub ignores the config and the icon names and shows a plain list dialog of names.
     */
    public void open(ShareBoardConfig config) {
        if (activity.isFinishing()) {
            return;
        }
        final int platformCount = displayList.size();
        CharSequence[] names = new CharSequence[platformCount + buttons.size()];
        for (int i = 0; i < platformCount; i++) {
            names[i] = label(displayList.get(i));
        }
        for (int i = 0; i < buttons.size(); i++) {
            names[platformCount + i] = buttons.get(i)[0];
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    SnsPlatform sns = new SnsPlatform();
                    SHARE_MEDIA picked = which < platformCount ? displayList.get(which) : null;
                    sns.mKeyword = picked != null ? picked.name() : buttons.get(which - platformCount)[1];
                    if (boardListener != null) {
                        boardListener.onclick(sns, picked);
                    } else if (picked != null) {
                        platform = picked;
                        share();
                    }
                })
                .show();
    }

    /**
     * Umeng passes the media and text to the picked platform's client; this stub never shares and
     * never uses them. With a platform and a callback set, it posts onStart and then onError to
     * the main thread.
     */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (target == null || listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(target);
            listener.onError(target, new Throwable("未安装" + label(target) + "客户端"));
        });
    }

    private static String label(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case WEIXIN_FAVORITE:
                return "微信收藏";
            case FACEBOOK:
                return "Facebook";
            default:
                return "Messenger";
        }
    }
}
