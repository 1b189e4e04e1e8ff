/*
 * Plays a video, given as a URL in the launching intent, with ExoPlayer, and can save a copy to
 * the device's shared video collection. onCreate reads the intent extras and takes the shared
 * HttpProxyCacheServer. It starts a single-thread executor that reads the video's width and height
 * and posts them to a UI handler, which picks the resize mode. Then it builds the player on the
 * proxy URL. The download menu item fetches the original URL with OkHttp on an RxJava io thread,
 * writes it into a new MediaStore entry and reports the result on the main thread. The pause,
 * restart and destroy callbacks stop, resume and release playback, the executor and the cache
 * listener.
 */
package com.belnoto.family.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.belnoto.family.App;
import com.belnoto.family.R;
import com.belnoto.family.util.MD5Tools;
import com.belnoto.family.util.ToastUtil;
import com.socks.library.KLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements CacheListener so the proxy can report caching progress for videoUrl. The listener is
 * registered in initializeExoPlayer and removed in onDestroy.
 */
public class ExoPlayerActivity extends AppCompatActivity implements CacheListener {

    /**
     * Comes from App.getProxy. It maps videoUrl to the URL that both the player and getMediaInfo
     * read from.
     */
    private HttpProxyCacheServer proxy;

    private SimpleExoPlayer exoPlayer;

    @BindView(R.id.playerView)
    PlayerView playerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String videoUrl;

    /**
     * Set from the "not_download" extra, false when absent. When true, onCreateOptionsMenu
     * inflates no download item, so downloadVideo cannot be reached from the menu.
     */
    private boolean notDownlaod;

    private String videoPath;

    private ExecutorService executor;

    /**
     * Created with the activity, so it runs on the UI thread. This lets getMediaInfo, which runs
     * on the executor thread, change playerView safely by posting width in arg1 and height in
     * arg2.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Example: 720 by 1280 gives width < height, so the mode is ZOOM; 1920 by 1080 gives
            // FIXED_WIDTH, and so does a square 1080 by 1080, because the test is strict.
            int width = msg.arg1;
            int hight = msg.arg2;
            // Portrait videos are zoomed to fill the view, others fit the width
            if (width < hight) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            } else {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            }
        }
    };

    /**
     * Downloads from videoUrl itself, not through the proxy. Observable.create routes any
     * exception thrown in subscribe, such as a failed OkHttp call or stream error, to onError,
     * which shows its message as a toast.
     */
    private void downloadVideo() {
        Observable.create(new ObservableOnSubscribe<Uri>() {
            @Override
            public void subscribe(ObservableEmitter<Uri> emitter) throws Exception {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(videoUrl).get().build();
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    InputStream inputStream = response.body().byteStream();
                    // The file name is the MD5 of the URL plus ".mp4", so the same video always
                    // gets the same display name.
                    String fileName = MD5Tools.md5(videoUrl) + ".mp4";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
                    ContentResolver resolver = getContentResolver();
                    // Inserts an empty video row first; the bytes are then written through the URI
                    // that insert returns.
                    Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    OutputStream outputStream = resolver.openOutputStream(uri);
                    int len = 0;
                    // Copies in 2 KB chunks, writing exactly the len bytes each read returned,
                    // until read gives -1 at the end of the body.
                    byte[] bytes = new byte[2 * 1024];
                    // The finally block closes both streams even when a read or write throws; the
                    // exception then reaches onError instead of onNext.
                    try {
                        while ((len = inputStream.read(bytes, 0, bytes.length)) != -1) {
                            outputStream.write(bytes, 0, len);
                        }
                    } finally {
                        inputStream.close();
                        outputStream.close();
                    }
                    // Emitted only after both streams are closed, so the scan broadcast sees the
                    // finished file.
                    emitter.onNext(uri);
                } else {
                    // The body was never opened on this path, so the response is closed here to
                    // free the connection.
                    response.close();
                    emitter.onError(new Throwable(getResources().getString(R.string.image_save_failure)));
                }
                // After onError has been delivered, this onComplete has no effect on the observer,
                // so the success toast appears only after a completed copy.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Uri>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Uri uri) {
                        // Asks the media scanner to index the new entry so gallery apps can list
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(ExoPlayerActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ToastUtil.show(ExoPlayerActivity.this, getResources().getString(R.string.image_save_success));
                    }
                });
    }

    /**
     * Runs on a background executor because reading metadata may use the network. If the source
     * cannot be read or width or height is missing, no message reaches the handler.
     */
    private void getMediaInfo() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            Map<String, String> cusHeader = new HashMap<>();
            // While the proxy still serves over localhost, read the original URL; otherwise read the cached file
            if (proxy.getProxyUrl(videoUrl).contains("127.0.0.1")) {
                mediaMetadataRetriever.setDataSource(videoUrl, cusHeader);
            } else {
                mediaMetadataRetriever.setDataSource(this, Uri.parse(proxy.getProxyUrl(videoUrl)));
            }
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // arg1 carries the width and arg2 the height, the order the handler reads them in.
            Message message = new Message();
            message.arg1 = Integer.parseInt(width);
            message.arg2 = Integer.parseInt(height);
            handler.sendMessage(message);
        } catch (RuntimeException e) {
            // The resize mode stays as it is.
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                // Nothing more to free.
            }
        }
    }

    /**
     * Needs proxy and videoUrl already set, which onCreate does before calling this. The player
     * reads through the proxy URL, so bytes it fetches go through the cache server.
     */
    private void initializeExoPlayer() {
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this);
        playerView.setPlayer(exoPlayer);
        proxy.registerCacheListener(this, videoUrl);
        String proxyUrl = proxy.getProxyUrl(videoUrl);
        KLog.d(proxyUrl);
        // The user agent sent with requests is built from the app_name string.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        MediaSource mediaSource = factory.createMediaSource(Uri.parse(proxyUrl));
        exoPlayer.prepare(mediaSource);
        // Playback starts by itself once enough data is buffered; onPause and onRestart toggle
        // this same flag.
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Only logs the URL; percentsAvailable is not used.
     */
    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        KLog.d(url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        ButterKnife.bind(this);
        videoUrl = getIntent().getStringExtra("video_url");
        notDownlaod = getIntent().getBooleanExtra("not_download", false);
        videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/belnoto/" + "video";
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        proxy = App.getProxy(this);
        executor = Executors.newSingleThreadExecutor();
        // The metadata read runs alongside player setup; the resize mode changes later, whenever
        // the handler gets the message.
        executor.execute(() -> getMediaInfo());
        initializeExoPlayer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When downloads are disabled, the superclass result is returned and no download item is
        // added.
        if (notDownlaod) return super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.download, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets an already running getMediaInfo task finish but accepts no new work.
        exoPlayer.release();
        executor.shutdown();
        App.getProxy(this).unregisterCacheListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.download) {
            downloadVideo();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing clears play-when-ready, so the position is kept and playback can resume from
        // there.
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Playback resumes only on onRestart, which follows onStop. A pause that ends without a
        // stop returns through onResume alone, so the video stays paused.
        exoPlayer.setPlayWhenReady(true);
    }
}
