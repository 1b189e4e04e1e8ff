/*
 * Shows one feeding record as a web page and lets the user share it to WeChat targets. initView
 * reads the FamFeedVO and the student name from the intent, loads the record's H5 URL with
 * JavaScript enabled, and prepares a ShareAction with this activity as the board callback. The
 * toolbar share item opens the board, and the chosen platform arrives in onclick, which builds the
 * shared link from the same feed.
 */
package com.belnoto.family.feed;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.bean.FamFeedVO;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class FamFeedDetailActivity extends BaseActivity implements ShareBoardlistener{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Set only in initView and read again by onclick, so sharing always uses the record that was
     * loaded.
     */
    FamFeedVO feed;
    private String stuName;
    private ShareAction shareAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fam_feed_detail;
    }

    @Override
    protected void initView() {
        feed = getIntent().getParcelableExtra("analysisUrl");
        stuName = getIntent().getStringExtra("studentName");
        initWebView(feed.getFeedH5Url());

        //设置分享平台
        shareAction = new ShareAction(FamFeedDetailActivity.this);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE);
        shareAction.setShareboardclickCallback(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url){
        //支持javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.share){
            // A fresh config is built on each tap; a pick on the board reaches onclick through the
            // callback set in initView.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setIndicatorVisibility(false);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
            config.setCancelButtonVisibility(false);
            shareAction.open(config);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

        UMWeb web = new UMWeb(feed.getFeedH5Url());

        // The first image becomes the link thumbnail; with a null or empty image list the link is
        // shared without one.
        if (feed.getFeedImages()!=null && feed.getFeedImages().size()>0) {
            UMImage umImage = new UMImage(FamFeedDetailActivity.this, feed.getFeedImages().get(0));
            web.setThumb(umImage);
        }

        String[] mealNames = getResources().getStringArray(R.array.food_type);
        // dietType starts at one, so dietType - 1 indexes R.array.food_type: 3 picks the dinner.
        web.setTitle(String.format(getResources().getString(R.string.share_food), stuName, mealNames[feed.getDietType() - 1]));
        web.setDescription("");
        shareAction.withMedia(web);

        // The platform is set on every pick, so the one ShareAction targets the platform just
        // chosen rather than an earlier one.
        shareAction.setPlatform(share_media);
        shareAction.share();
    }
}
