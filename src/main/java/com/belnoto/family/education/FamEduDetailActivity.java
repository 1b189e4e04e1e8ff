/*
 * Shows one family-education article: a title block, an optional audio player and a list of
 * content blocks, with a share board in the toolbar. initView reads a DataBean or AdsBean extra,
 * asks the presenter for the article's blocks and gives the player its source. The blocks come
 * back through the view callback showContentView, which inflates one view per block into
 * linearLayout and then appends a read count. The MediaPlayer and the isPlaying and isPrepared
 * flags are shared by the tap handler, the player listeners, the once-a-second ticker and the
 * lifecycle methods. The share fields filled in initView and addTitleView are read when the user
 * picks a target on the board.
 */
package com.belnoto.family.education;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.education.bean.AdsBean;
import com.belnoto.family.education.bean.DataBean;
import com.belnoto.family.education.bean.FamEduDetailBean;
import com.belnoto.family.education.presenter.FamEduDetailPresenterImpl;
import com.belnoto.family.education.presenter.FamEduDetailPresentre;
import com.belnoto.family.education.view.FamEduDetailView;
import com.belnoto.family.ui.ExoPlayerActivity;
import com.belnoto.family.util.DisplayUtil;
import com.belnoto.family.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.IOException;
import java.util.List;

public class FamEduDetailActivity extends BaseActivity implements FamEduDetailView, ShareBoardlistener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.iv_audio_cover)
    ImageView ivAudioCover;
    @BindView(R.id.tv_audio_title)
    TextView tvAudioTitle;
    @BindView(R.id.tv_now_player)
    TextView tvNowPlayer;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    private FamEduDetailPresentre presenter;
    /**
     * Null when there is no audio or setDataSource failed, otherwise created in showMedia and
     * released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private ShareAction shareAction;
    private String shareUrl;
    private String shareTitle;
    private String shareCover;
    /**
     * Read count shown by the footer line that showContentView appends after the blocks.
     */
    private int reads;
    /**
     * Set only by the prepared listener. It tells onViewClicked and onStart whether start can be
     * called directly or prepareAsync is still needed.
     */
    private boolean isPrepared;

    /**
     * Joins the labels with commas and drops the last character, the trailing comma: ["a", "b"]
     * becomes "a,b". An empty list gives an empty label.
     */
    private void addTitleView(String title, List<String> labels) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.inflater_title, linearLayout, false);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvfType = inflate.findViewById(R.id.tvf_type);
        tvTitle.setText(title);
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : labels) {
            stringBuilder.append(s).append(",");
        }
        tvfType.setText(stringBuilder.substring(0, Math.max(stringBuilder.length() - 1, 0)));
        // The share title is the title of the last title view added.
        shareTitle = title;
        linearLayout.addView(inflate);
        tvCurrentTime.setText("00:00");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fam_edu;
    }

    @Override
    protected void initView() {
        Intent intent = this.getIntent();
        DataBean dataBean = intent.getParcelableExtra("plan_id");
        AdsBean adsBean = intent.getParcelableExtra("ad_plate");
        presenter = new FamEduDetailPresenterImpl(this);
        // When both extras are present, both blocks run and the ad's values are applied second.
        // Its share fields win, and two title views are added.
        if (dataBean != null) {
            presenter.listBySchoolId(dataBean.getId());
            if (!TextUtils.isEmpty(dataBean.getAudio_url())) {
                rootView.setVisibility(View.VISIBLE);
                showMedia(dataBean.getAudio_cover(), dataBean.getAudio_title(), dataBean.getAudio_url(), dataBean.getAudio_duration());
            }
            shareUrl = dataBean.getShare_url();
            shareCover = dataBean.getCover();
            reads = dataBean.getReads();
            addTitleView(dataBean.getTitle(), dataBean.getL_title());
        }

        if (adsBean != null) {
            presenter.listBySchoolId(adsBean.getSchool_id());
            if (!TextUtils.isEmpty(adsBean.getAudio_url())) {
                rootView.setVisibility(View.VISIBLE);
                showMedia(adsBean.getAudio_cover(), adsBean.getAudio_title(), adsBean.getAudio_url(), adsBean.getAudio_duration());
            }
            shareCover = adsBean.getCover();
            shareUrl = adsBean.getShare_url();
            reads = adsBean.getReads();
            addTitleView(adsBean.getTitle(), adsBean.getL_title());
        }
        // The board shows the three WEIXIN targets plus one custom button, and any choice is
        // delivered to onclick below.
        shareAction = new ShareAction(this);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE);
        shareAction.addButton("复制链接", "其他", "copy_link", "info_icon_1");
        shareAction.setShareboardclickCallback(this);
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The board opens without indicator, item backgrounds or cancel button, and the user's
        // pick arrives in onclick.
        if (id == R.id.share) {
            ShareBoardConfig config = new ShareBoardConfig();
            config.setIndicatorVisibility(false);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
            config.setCancelButtonVisibility(false);
            shareAction.open(config);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isPlaying;
    private Handler handler = new Handler();
    /**
     * Reschedules itself every second while mediaPlayer is non-null and shows the current
     * position. It is started by the prepared listener and removed on completion and in onDestroy.
     */
    private Runnable ticker = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                handler.postDelayed(ticker, 1000);
                final int currentPosition = mediaPlayer.getCurrentPosition();
                // A position of 125000 ms gives 125 s, formatted as "/ 02:05" and shown as "
                // 02:05" once the slash is removed.
                tvCurrentTime.setText(formatDuration(currentPosition / 1000).replace("/", ""));
            }
        }
    };

    // Formats a duration in seconds as "/ [hh:]mm:ss"
    private String formatDuration(int seconds) {
        // Zero returns early, without the "/ " prefix.
        if (seconds == 0) {
            return "00:00:00";
        }
        // 3725 s gives hours 1, minutes 62 % 60 = 2 and secs 5, so "/ 01:02:05". Under an hour the
        // hour part is left out, so 125 gives "/ 02:05".
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        int secs = seconds % 60;
        StringBuilder builder = new StringBuilder();
        builder.append("/ ");
        if (hours > 0) {
            builder.append(hours < 10 ? "0" + hours : String.valueOf(hours));
            builder.append(":");
        }
        builder.append(minutes < 10 ? "0" + minutes : String.valueOf(minutes)).append(":");
        builder.append(secs < 10 ? "0" + secs : String.valueOf(secs));
        return builder.toString();
    }


    private void showMedia(String cover, String audio_title, String audio_url, int audio_duration) {

        Glide.with(this).load(cover).placeholder(R.mipmap.ic_image_loading).dontAnimate().into(ivAudioCover);
        tvAudioTitle.setText(audio_title);
        // audio_duration is taken as seconds, as formatDuration expects.
        tvTotalTime.setText(formatDuration(audio_duration));
        try {
            // The player is only given its source here, and preparation waits for the first tap in
            // onViewClicked.
            mediaPlayer = new MediaPlayer();
            // Runs once prepareAsync completes: it marks the player ready, starts playback at once
            // and starts the ticker.
            mediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                mp.start();
                handler.post(ticker);
            });
            // On an IOException the player is released and dropped, so the label toggles without
            // audio.
            mediaPlayer.setDataSource(audio_url);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion keeps the player for a replay (onDestroy releases it), resets the
                    // label to "play" and stops the ticker.
                    isPlaying = false;
                    tvNowPlayer.setText(getResources().getString(R.string.player));
                    handler.removeCallbacks(ticker);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void showContentView(List<FamEduDetailBean> data) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each block becomes one inflater_content view. Type 1 is text only, 2 an image and 3 a
        // video thumbnail that opens the player screen; any other type keeps the layout's
        // defaults.
        for (FamEduDetailBean block : data) {
            View inflate = inflater.inflate(R.layout.inflater_content, linearLayout, false);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            CardView cardView = inflate.findViewById(R.id.cardView);
            ImageView imageview = inflate.findViewById(R.id.imageview);
            ImageView ivPlay = inflate.findViewById(R.id.iv_play);
            if (!TextUtils.isEmpty(block.getDesc())) {
                tvTitle.setText(block.getDesc());
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // such as one without a leading '#'. An empty or missing colour keeps the default.
                if (!TextUtils.isEmpty(block.getFont_color())) tvTitle.setTextColor(Color.parseColor(block.getFont_color()));
                // An is_bold of 2 means bold and any other value normal. font_size is applied in
                // sp.
                tvTitle.setTypeface(block.getIs_bold()==2? Typeface.defaultFromStyle(Typeface.BOLD):Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, block.getFont_size());
            }
            tvTitle.setVisibility(TextUtils.isEmpty(block.getDesc()) ? View.GONE : View.VISIBLE);
            switch (block.getType()) {
                case 1:
                    cardView.setVisibility(View.GONE);
                    break;
                case 2:
                    ivPlay.setVisibility(View.GONE);
                    imageview.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.VISIBLE);
                    // The ratio comes from the image's own size: 800 x 600 gives 1.333, and the
                    // image is then loaded at half size, 400 x 300.
                    float aspectRatio = (block.getImg_width() / (block.getImg_height() * 1.0f));
                    setCardLayoutParams(aspectRatio, cardView);
                    Glide.with(this).load(block.getImg()).override(block.getImg_width() / 2, block.getImg_height() / 2).placeholder(R.mipmap.ic_image_loading)
                            .dontAnimate().into(imageview);


                    break;
                case 3:
                    imageview.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.VISIBLE);
                    // Video thumbnails use a fixed 16:9 card whatever the video's size.
                    setCardLayoutParams(16 / 9F, cardView);
                    Glide.with(this).load(block.getVideo_img()).placeholder(R.mipmap.ic_image_loading)
                            .dontAnimate().into(imageview);
                    // Tapping the thumbnail hands the video URL and cover to ExoPlayerActivity,
                    // with not_download set to true.
                    imageview.setOnClickListener(v -> {
                        Intent intent = new Intent(FamEduDetailActivity.this, ExoPlayerActivity.class);
                        intent.putExtra("video_url", block.getVideo_url());
                        intent.putExtra("videoCover", block.getVideo_img());
                        intent.putExtra("not_download", true);
                        startActivity(intent);
                    });
                    break;

            }

            linearLayout.addView(inflate);
        }
        // The footer after all blocks shows the read count saved in initView, filled into the
        // reads string.
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margins = DisplayUtil.dip2px(this, 16);
        layoutParams.setMargins(margins, margins, margins, margins);
        textView.setTextColor(getResources().getColor(R.color.date_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(layoutParams);
        textView.setText(String.format(getResources().getString(R.string.reads), reads));
        linearLayout.addView(textView);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and stops the ticker's reposting on the handler.
        if (mediaPlayer != null) mediaPlayer.release();
        handler.removeCallbacks(ticker);

    }


    /**
     * The card width is the screen width less 32 dp, which matches the two 16 dp side margins, and
     * the height follows the ratio. A 960 px width at 16:9 gives 960 / 1.778 = 540 px.
     */
    private void setCardLayoutParams(float aspectRatio, CardView cardView) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int margins = DisplayUtil.dip2px(this, 16);
        int vMargins = DisplayUtil.dip2px(this, 10);
        int width = dm.widthPixels - DisplayUtil.dip2px(this, 32);
        int height = Math.round(width / aspectRatio);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(margins, vMargins, margins, vMargins);
        cardView.setLayoutParams(layoutParams);
    }


    @OnClick(R.id.tv_now_player)
    public void onViewClicked() {
        // The first play tap calls prepareAsync. Playback then begins in the prepared listener,
        // not here. Taps while it is still preparing are ignored.
        if (mediaPlayer != null && isPlaying && !isPrepared) return;
        // A playing player pauses. A stopped one starts if prepared, or on the first tap begins
        // async preparation. The label flips in every case that gets past the guard.
        if (mediaPlayer != null) {
            if (isPlaying) {
                mediaPlayer.pause();
            } else {
                if (isPrepared) mediaPlayer.start();
                else mediaPlayer.prepareAsync();

            }
        }
        isPlaying = !isPlaying;
        tvNowPlayer.setText(isPlaying ? getResources().getString(R.string.pause) : getResources().getString(R.string.player));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while isPlaying is true; a paused or unprepared player is left alone.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only a prepared player that was playing when the screen was left, so the label
        // still matches.
        if (mediaPlayer != null && isPrepared && isPlaying) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // A null platform means a custom board button was chosen. It is matched by the keyword
        // given to addButton in initView and copies shareUrl to the clipboard.
        if (share_media == null) {
            if (snsPlatform.mKeyword.equals("其他")) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);//内容复制到粘贴版
                ToastUtil.show(this, getResources().getString(R.string.copy_success));
            }
        } else {
            // A platform choice shares a web link built from shareUrl and shareTitle, with
            // shareCover as its thumbnail.
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);
            UMImage umImage = new UMImage(this, shareCover);
            web.setThumb(umImage);
            shareAction.withMedia(web);
            shareAction.setPlatform(share_media);
            shareAction.share();
        }
    }
}
