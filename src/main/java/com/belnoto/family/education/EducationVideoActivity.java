/*
 * Plays one course video in an ExoPlayer bound to the layout's PlayerView, with invite_title as
 * the screen title. Without workArea the extra is played as it is. With workArea, the backend's
 * getVideoUrl is called on an IO thread with workArea, teacher_id (0 when absent) and the extra,
 * and its answer is handled on the main thread. Pausing stops playback, restarting resumes it, and
 * destroying disposes the request and releases the player.
 */
package com.belnoto.family.education;

import android.net.Uri;
import android.text.TextUtils;

import com.belnoto.family.App;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.util.ToastUtil;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The course player (extra video_url; from the search also workArea plateId, teacher_id and the title
 * invite_title): with a plate, video_url is the video's id and findVideoById gives its URL; else it is the URL.
 */
public class EducationVideoActivity extends BaseActivity {

    private SimpleExoPlayer exoPlayer;
    /**
     * Set only when a lookup is made; it stays null otherwise.
     */
    private Disposable request;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_education_video;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle(getIntent().getStringExtra("invite_title"));
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this);
        ((PlayerView) findViewById(R.id.playerView)).setPlayer(exoPlayer);
        String videoUrl = getIntent().getStringExtra("video_url");
        if (!getIntent().hasExtra("workArea")) {
            play(videoUrl);
            return;
        }
        request = RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getVideoUrl(getIntent().getIntExtra("workArea", 0), getIntent().getIntExtra("teacher_id", 0), videoUrl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(vo -> {
                    // Code 0 means data holds the URL; any other code shows the backend's message
                    // and nothing plays.
                    if (vo.getCode() == 0) {
                        play(vo.getData());
                    } else {
                        ToastUtil.show(this, vo.getMsg());
                    }
                }, e -> ToastUtil.show(this, e.getMessage()));
    }

    private void play(String url) {
        // An empty or null URL, from the extra or from the answer, shows the video error instead
        // of preparing the player.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(this, getString(R.string.video_error));
            return;
        }
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        // The player loads the URL that App.getProxy gives for the original one, not the original
        // itself.
        exoPlayer.prepare(new ProgressiveMediaSource.Factory(factory).createMediaSource(Uri.parse(App.getProxy(this).getProxyUrl(url))));
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        // Disposing first keeps a late answer from calling play on the player that is released on
        // the next line.
        if (request != null) {
            request.dispose();
        }
        exoPlayer.release();
        super.onDestroy();
    }
}
