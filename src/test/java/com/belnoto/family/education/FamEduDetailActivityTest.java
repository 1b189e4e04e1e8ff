/*
 * Tests the article screen FamEduDetailActivity against the backend replacement, with
 * Robolectric's MediaPlayer shadow playing the audio. setUp logs in, takes the first article from
 * page 1 of schoolList through the app's own API, gives its audio address a 3 s length, captures
 * the shadow of each MediaPlayer created, and then opens the screen. open() waits for the six
 * content blocks, and the tests read them by index: 0 title and labels, 1 plain text, 2 styled
 * text, 3 picture, 4 video, 5 read count. The tests then drive the audio and the share board, or
 * change the stored data and reopen the screen.
 */
package com.belnoto.family.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.education.bean.DataBean;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.ExoPlayerActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FamEduDetailActivityTest {

    private Backend backend;
    private ActivityController<FamEduDetailActivity> controller;
    private FamEduDetailActivity activity;
    private DataBean article;
    /**
     * Holds the shadow of the most recently created MediaPlayer; the create listener replaces it,
     * so after a reopen it refers to the new screen's player.
     */
    private ShadowMediaPlayer player;

    /** The first article, as the list hands it over, once its content blocks are there; the player fails as a device's does. */
    @Before
    public void setUp() {
        // This property is cleared in tearDown, so it does not carry over into other test classes
        // run in the same JVM.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        backend = AppBackend.login();
        // The request blocks on the test thread; get(0) is the first article of the first page.
        article = RetrofitManager.getInstance(HostType.DEFAULT).getApiServices().schoolList(1).blockingFirst().getData().get(0);
        // MediaInfo(3000, 0) sets a 3000 ms length with no preparation delay, which the screen
        // shows as "/ 00:03".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(article.getAudio_url()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        open();
    }

    /** (Re)opens the article's screen. */
    private void open() {
        // Closing the previous screen before building the next keeps one article screen alive at a
        // time.
        if (controller != null) {
            controller.close();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamEduDetailActivity.class).putExtra("plan_id", article);
        controller = Robolectric.buildActivity(FamEduDetailActivity.class, intent).setup();
        activity = controller.get();
        // Waiting for all six children ensures the content blocks have arrived from the backend,
        // not just the layout.
        AppBackend.idleUntil(() -> activity.linearLayout.getChildCount() == 6);
    }

    @After
    public void tearDown() {
        // Idling lets pending posts run before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
    }

    private TextView text(int block) {
        // This finds nothing for block 5, which is a bare TextView, so that block is read
        // directly.
        return activity.linearLayout.getChildAt(block).findViewById(R.id.tv_title);
    }

    private void tap(View view) {
        view.performClick();
        // Idling after the click lets anything the handler posted run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theArticleShowsItsBlocksAndItsVideoOpensThePlayer() {
        assertEquals("在家里也能练专注", text(0).getText().toString());
        assertEquals("专注力,蒙氏", ((TextView) activity.linearLayout.getChildAt(0).findViewById(R.id.tvf_type)).getText().toString());
        assertEquals("孩子的专注力是在一次次独立完成工作中养成的。", text(1).getText().toString());
        assertEquals(Color.parseColor("#333333"), text(1).getCurrentTextColor());
        assertEquals(Typeface.NORMAL, text(1).getTypeface().getStyle());
        assertEquals(Color.parseColor("#2E9E8F"), text(2).getCurrentTextColor());
        assertEquals(Typeface.BOLD, text(2).getTypeface().getStyle());
        // The size is 18 sp in pixels; for example, at a scaledDensity of 2 it would be 36 px.
        assertEquals(18 * activity.getResources().getDisplayMetrics().scaledDensity, text(2).getTextSize(), 0.01);
        View picture = activity.linearLayout.getChildAt(3);
        assertEquals(View.GONE, text(3).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.iv_play).getVisibility());
        View video = activity.linearLayout.getChildAt(4);
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_play).getVisibility());
        assertEquals(activity.getString(R.string.reads, 128), ((TextView) activity.linearLayout.getChildAt(5)).getText().toString());

        tap(video.findViewById(R.id.imageview));
        // getNextStartedActivity() takes the intent off Robolectric's record of started
        // activities.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("video_url").endsWith("/files/sample.mp4"));
        assertTrue(player.getBooleanExtra("not_download", false));
    }

    @Test
    public void theAudioPlaysPausesAndShowsItsTimes() {
        assertEquals(View.VISIBLE, activity.rootView.getVisibility());
        assertEquals("专注力音频导读", activity.tvAudioTitle.getText().toString());
        assertEquals("/ 00:03", activity.tvTotalTime.getText().toString());
        tap(activity.tvNowPlayer);
        assertEquals(activity.getString(R.string.pause), activity.tvNowPlayer.getText().toString());
        // Advancing the clock 2 s moves the shadow's playback position to 2000 ms, shown as "
        // 00:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(" 00:02", activity.tvCurrentTime.getText().toString());
        tap(activity.tvNowPlayer);
        assertEquals(activity.getString(R.string.player), activity.tvNowPlayer.getText().toString());
        // While paused, another 2 s must leave the shown time where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(" 00:02", activity.tvCurrentTime.getText().toString());
    }

    @Test
    public void theShareBoardsCopyLinkPutsTheArticlesLinkOnTheClipboard() {
        shadowOf(activity).clickMenuItem(R.id.share);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Entry 3 of the share board's list is the copy-link action.
        assertEquals("复制链接", board.getListView().getAdapter().getItem(3).toString());
        shadowOf(board).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(article.getShare_url(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPausedAudioStaysPausedAcrossALeaveAndATapAfterItsEndPlaysItAgain() {
        // Plays for 1 s, then pauses, before leaving and coming back to the screen.
        tap(activity.tvNowPlayer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(activity.tvNowPlayer);
        controller.pause().stop().restart().resume();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(activity.getString(R.string.player), activity.tvNowPlayer.getText().toString());

        tap(activity.tvNowPlayer);
        // After 1 s of the 3000 ms already played, 3 s more passes the end, so the label returns
        // to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(activity.getString(R.string.player), activity.tvNowPlayer.getText().toString());
        tap(activity.tvNowPlayer);
        // A tap after the end has to start playback again.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Leaves and returns once more while the audio plays; the test only requires that this
        // raises nothing.
        controller.pause().stop().restart().resume();
    }

    @Test
    public void tapsWhileTheAudioPreparesLeaveItToStart() {
        // A 1000 ms preparation delay keeps the player preparing while the three taps below
        // arrive.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(article.getAudio_url()), new ShadowMediaPlayer.MediaInfo(3000, 1000));
        open();
        tap(activity.tvNowPlayer);
        tap(activity.tvNowPlayer);
        tap(activity.tvNowPlayer);
        // One second covers the preparation delay, after which the player must be started and the
        // label must offer pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(activity.getString(R.string.pause), activity.tvNowPlayer.getText().toString());
    }

    @Test
    public void anArticleWithoutLabelsTextColourOrAudioStillOpens() {
        // The labels are emptied on the local bean, which reaches the screen through the intent.
        article.setL_title(List.of());
        // The stored block is changed on the backend, and the reopened screen fetches it from
        // there.
        backend.store().getAsJsonArray("schools").get(0).getAsJsonObject().getAsJsonArray("blocks")
                .get(0).getAsJsonObject().remove("font_color");
        // Setting this address as the data source now throws the IOException, so the audio cannot
        // load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(article.getAudio_url()), new IOException("offline"));
        open();
        assertEquals("", ((TextView) activity.linearLayout.getChildAt(0).findViewById(R.id.tvf_type)).getText().toString());
        assertEquals("孩子的专注力是在一次次独立完成工作中养成的。", text(1).getText().toString());
        // Tapping play with no loadable audio must not throw.
        tap(activity.tvNowPlayer);
    }
}
