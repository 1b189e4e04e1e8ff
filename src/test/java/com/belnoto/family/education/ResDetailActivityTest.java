/*
 * Tests the resource detail screen ResDetailActivity: its contents, saving the pictures, counting
 * downloads, the link, the share board, a missing picture, and leaving mid-download. open()
 * fetches page 1 of resources for label 1 and category 11 through the app's own API and passes one
 * of them under "members". download() taps "get resource" and waits for the success dialog. Tests
 * that change stored data close the screen and call open() again so the change is fetched.
 */
package com.belnoto.family.education;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.education.bean.ResVO;
import com.belnoto.family.http.RetrofitManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResDetailActivityTest {

    private Backend backend;
    private ActivityController<ResDetailActivity> controller;
    private ResDetailActivity activity;

    /** Resource 1 (two large pictures and a link), as the grid hands it over. */
    @Before
    public void setUp() {
        backend = AppBackend.login();
        open();
    }

    private void open() {
        ResVO res = RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getRes(Map.of("tab", "2", "page", "1", "labelId", "1", "categoryId", "11")).blockingFirst().getData().get(4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResDetailActivity.class).putExtra("members", res);
        controller = Robolectric.buildActivity(ResDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "get resource" and waits for the success dialog. */
    private void download() {
        tap(activity.tvGetRes);
        // The latest alert dialog is null until one is shown. Matching its title tells the success
        // dialog apart from any other alert.
        AppBackend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(R.string.download_success)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
    }

    @Test
    public void getResourceSavesThePicturesToTheGalleryAndCountsTheDownload() throws Exception {
        assertEquals("绘本资源 1", activity.tvTitle.getText().toString());
        assertEquals("王老师", activity.tvUserName.getText().toString());
        assertEquals("绘本", activity.tvCategory.getText().toString());
        assertEquals("7", activity.downloadCount.getText().toString());
        // The two large pictures give a single thumbnail.
        assertEquals(1, activity.llThumbnail.getChildCount());

        download();
        JsonObject stored = backend.store().getAsJsonArray("resources").get(0).getAsJsonObject();
        // The stored count goes from 7 to 8 with this download.
        assertEquals(8, stored.get("downloads").getAsInt());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        try (InputStream in = Backend.class.getResourceAsStream("/backend/files/res_large.png")) {
            // The first file saved in DCIM must be byte for byte the picture the backend serves.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
        assertEquals("IMAGE_", saved[0].getName().substring(0, 6));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDownloadedResourceComesFirstInMyDownloads() {
        download();
        JsonArray downloads = backend.store().getAsJsonArray("resDownloads");
        // The new download is appended to the end of the stored array.
        assertEquals(1, downloads.get(downloads.size() - 1).getAsJsonObject().get("resId").getAsInt());
        try (ActivityController<MyResourceActivity> mine = Robolectric.buildActivity(MyResourceActivity.class).setup()) {
            RecyclerView list = mine.get().findViewById(R.id.recyclerView);
            BaseRecyclerAdapter<ResVO> adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<ResVO>) list.getAdapter());
            // The fresh download is listed before the two seeded ones.
            assertEquals(List.of("绘本资源 1", "绘本资源 3", "绘本资源 24"),
                    adapter.getData().stream().map(ResVO::getTitle).collect(Collectors.toList()));
        }
    }

    @Test
    public void toLinkOpensTheLinkAndTheMenuOpensTheShareBoard() {
        tap(activity.tvToLink);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.belnoto.example/res/1", link.getDataString());

        // The item with id my_education opens the share board, which has three entries.
        shadowOf(activity).clickMenuItem(R.id.my_education);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, board.getListView().getAdapter().getCount());
        assertEquals("微信", board.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void aPictureTheServerLacksClosesTheProgressAndSaysWhy() {
        backend.store().getAsJsonArray("resources").get(0).getAsJsonObject().getAsJsonArray("large")
                .set(0, new JsonPrimitive(backend.url() + "/files/none.png"));
        // The screen is reopened because the change is only seen through a new fetch.
        controller.close();
        open();
        tap(activity.tvGetRes);
        String failed = activity.getString(R.string.download_error_format, 404);
        AppBackend.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be closed after the failure.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void leavingDuringTheDownloadOpensNoDialogAfterwards() throws InterruptedException {
        // Clicks without idling, so the download is still under way when the screen is destroyed.
        activity.tvGetRes.performClick();
        controller.pause().stop().destroy();
        // A hundred rounds of idling and 20 ms sleeps, about 2 s in all, give the download time to
        // finish and post its result.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotEquals(activity.getString(R.string.download_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
