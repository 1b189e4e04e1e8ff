/*
 * Shows a share picture chosen by the device locale and, when the share button is tapped, opens
 * the Umeng share board with a link card limited to SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE. onCreate
 * binds views with ButterKnife, finds the image view and calls initView. initView picks the
 * picture from the tag built by getLocaleTag. Both ShareAction calls use shareListener: a result
 * closes the activity, while start, error and cancel are only logged.
 */
package com.belnoto.family.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnoto.family.App;
import com.belnoto.family.R;
import com.belnoto.family.util.StatuBarColorUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.Locale;

public class ShareActivity extends AppCompatActivity {
    private ImageView imageView;
    /**
     * Errors and cancels only log, leaving the activity open; onResult finishes it.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d("share","shareStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
         ShareActivity.this.finish();
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // String.valueOf turns a null throwable message into the text "null".
            Log.d("shareError",String.valueOf(throwable.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d("shareCancel","分享取消");
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuBarColorUtils.transparencyBar(this);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // share_image is looked up by hand; only the share button is bound through ButterKnife.
        imageView = findViewById(R.id.share_image);
        initView();
    }

    private void initView() {
        // Checks run in order on the "language-COUNTRY" tag. "en-US" or "en-GB" gets share_en, and
        // "zh-TW" gets share_tw. Anything else, such as "zh-CN" or "zh-HK", falls through to
        // share_simple.
        if (getLocaleTag().contains("en")) {
            Glide.with(this).load(R.mipmap.share_en).into(imageView);
        } else if (getLocaleTag().contains("zh-TW")) {
            Glide.with(this).load(R.mipmap.share_tw).into(imageView);
        } else {
            Glide.with(this).load(R.mipmap.share_simple).into(imageView);
        }
    }

    @OnClick(R.id.share)
    public void onViewClicked(View view) {
        // The board hides its indicator, its item backgrounds and its cancel button.
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setIndicatorVisibility(false);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardConfig.setCancelButtonVisibility(false);
        UMImage thumb = new UMImage(this, R.mipmap.ic_logo);
        UMWeb umWeb = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.belnoto.family");
        umWeb.setTitle(getResources().getString(R.string.app_name));
        umWeb.setThumb(thumb);
        umWeb.setDescription("");
        // setDisplayList limits the board to the two platforms; the chosen one receives umWeb and
        // reports to shareListener.
        new ShareAction(this)
                .withMedia(umWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open(shareBoardConfig);
    }
    /**
     * Shares the app name and a fixed image straight to the given platform, without showing the
     * share board.
     */
    private void sharePlatefrom(SHARE_MEDIA share_media) {
        UMImage image = new UMImage(this, R.mipmap.ic_share_friend);
        new ShareAction(this)
                .setPlatform(share_media)
                .withText(getResources().getString(R.string.app_name))
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Joins language and country with a dash: Locale zh_TW gives "zh-TW", and a locale with no
     * country gives a trailing dash, as in "en-". From Android N it uses the first locale of this
     * activity's configuration. Before that it uses the application context's single locale.
     */
    String getLocaleTag() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = App.getAppContext().getResources().getConfiguration().locale;
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }


}
