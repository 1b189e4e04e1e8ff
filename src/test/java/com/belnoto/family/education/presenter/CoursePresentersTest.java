/*
 * Calls four presenters directly, each given the same RecordingView, which implements all four
 * view interfaces and keeps the last value each callback received. Requests go through the
 * presenters to the backend from AppBackend.login. Each test waits on the recorded field it needs,
 * then checks the values, the LoadType and, for orders, the records stored in the backend. Because
 * one view serves every call in a test, a field is set back to null before a repeated call, so the
 * next wait only passes on the new answer.
 */
package com.belnoto.family.education.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.bean.OrderAlipayDTO;
import com.belnoto.family.bean.OrderVO;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.IntroductionFragment;
import com.belnoto.family.education.bean.AdVO;
import com.belnoto.family.education.bean.DirectoryVO;
import com.belnoto.family.education.bean.EducationAreaVO;
import com.belnoto.family.education.bean.PlateVO;
import com.belnoto.family.education.view.DirectoryView;
import com.belnoto.family.education.view.EducationView;
import com.belnoto.family.education.view.OrderView;
import com.belnoto.family.education.view.PlateDetailView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The course presenters no screen creates yet, each handed a view that records what reaches it. */
@RunWith(RobolectricTestRunner.class)
public class CoursePresentersTest {

    /**
     * Each callback just stores its argument; showEducationArea and showPlate both write type, so
     * it holds whichever ran last, and msg is dropped.
     */
    static class RecordingView implements EducationView, PlateDetailView, DirectoryView, OrderView {
        List<EducationAreaVO> areas;
        LoadType type;
        List<AdVO> ads;
        List<PlateVO> plates;
        List<DirectoryVO> dirs;
        OrderVO wechat;
        OrderAlipayDTO alipay;
        /**
         * Last message passed to onError; the view never clears it, so tests reset it themselves.
         */
        String error;

        @Override
        public void showEducationArea(List<EducationAreaVO> list, LoadType type, String msg) {
            areas = list;
            this.type = type;
        }

        @Override
        public void showAds(List<AdVO> list) {
            ads = list;
        }

        @Override
        public void showPlate(List<PlateVO> plates, LoadType type, String msg) {
            this.plates = plates;
            this.type = type;
        }

        @Override
        public void showPlateDir(List<DirectoryVO> dirs) {
            this.dirs = dirs;
        }

        @Override
        public void wechartPay(OrderVO orderVO) {
            wechat = orderVO;
        }

        @Override
        public void alipay(OrderAlipayDTO dto) {
            alipay = dto;
        }

        @Override
        public void onError(String msg) {
            error = msg;
        }
    }

    private Backend backend;
    /**
     * JUnit 4 builds a new test instance for each test, so every test starts with a view whose
     * fields are all null.
     */
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() {
        backend = AppBackend.login();
    }

    @Test
    public void educationPresenterShowsTheAdsAndTheAreas() {
        EducationPresenter presenter = new EducationPresenterImpl(view);
        // Ads and areas are requested together, so the wait needs both fields set.
        presenter.getAdData();
        presenter.refreshData();
        AppBackend.idleUntil(() -> view.ads != null && view.areas != null);
        assertEquals(2, view.ads.size());
        assertEquals(LoadType.REFRESH_SUCCESS, view.type);
        assertEquals(3, view.areas.size());
        assertEquals("数学启蒙", view.areas.get(0).getTitle());
        // Cleared so the wait below only passes once the load-more answer has arrived.
        view.areas = null;
        presenter.loadMoreData();
        AppBackend.idleUntil(() -> view.areas);
        assertEquals(LoadType.LOAD_MORE_SUCCESS, view.type);
        // After the three areas of the refresh, the next page is empty but still reported as
        // LOAD_MORE_SUCCESS.
        assertTrue(view.areas.isEmpty());
    }

    @Test
    public void plateDetailPresenterShowsThePlatesAlbumsAndTheIntroductionShowsOne() {
        new PlateDetailPresenterImpl(view).refreshData(1, 1);
        AppBackend.idleUntil(() -> view.plates);
        assertEquals(LoadType.REFRESH_SUCCESS, view.type);
        assertEquals(2, view.plates.size());
        PlateVO plate = view.plates.get(0);
        assertEquals("数与量", plate.getName());
        // Prices arrive as strings, 99.0 and 49.0 for the first plate.
        assertEquals("99.0", plate.getPrice());
        assertEquals("49.0", plate.getPromot_price());
        assertEquals(3, plate.getQuantity());
        assertFalse(plate.isIs_purchased());
        // A bare FragmentActivity hosts IntroductionFragment built from the first plate; commitNow
        // adds it at once, so its text views are filled in before the assertions.
        try (ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            c.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, IntroductionFragment.getInstances(plate)).commitNow();
            assertEquals("王老师：蒙氏教师，带班十年", ((TextView) c.get().findViewById(R.id.tv_teacher_desc)).getText().toString());
            assertEquals("用教具认识1到10的数与量", ((TextView) c.get().findViewById(R.id.tv_subject_desc)).getText().toString());
        }
    }

    @Test
    public void directoryPresenterShowsTheAlbumsDirectoriesWithTheirVideos() {
        DirectoryPresenter presenter = new DirectoryPresenterImpl(view);
        // Teacher 2's directory for plate 1 is a single directory with two videos, the second with
        // id v105.
        presenter.getPlateDir(Map.of("plateId", "1", "teacherId", "2"));
        AppBackend.idleUntil(() -> view.dirs);
        assertEquals(1, view.dirs.size());
        assertEquals("几何图形嵌板", view.dirs.get(0).getTitle());
        assertEquals(2, view.dirs.get(0).getWorkCount());
        assertEquals("v105", view.dirs.get(0).getWorks().get(1).getVideoId());
        assertEquals("圆形的家族", view.dirs.get(0).getWorks().get(1).getTitle());
        // The request for plate 2 and teacher 1 fails, and onError receives the message checked
        // below.
        presenter.getPlateDir(Map.of("plateId", "2", "teacherId", "1"));
        assertEquals("专辑不存在", AppBackend.idleUntil(() -> view.error));
    }

    @Test
    public void orderPresenterStoresTheAlbumsOrderUnpaid() {
        OrderPresenter presenter = new OrderPresenterImpl(view);
        // The first call's reply reaches wechartPay and the second's reaches alipay; each call
        // leaves one order in the backend store.
        presenter.getWechartPay(new FormBody.Builder().add("stuId", "1").add("payType", "1")
                .add("plateId", "1").add("teacherId", "1").build());
        assertEquals("wx0000000000000000", AppBackend.idleUntil(() -> view.wechat).getAppid());
        presenter.getAlipay(new FormBody.Builder().add("stuId", "1").add("payType", "2")
                .add("plateId", "1").add("teacherId", "2").build());
        // The second reply's data string is checked for a URL-encoded amount field.
        assertTrue(AppBackend.idleUntil(() -> view.alipay).getData().contains("total_amount%22%3A%2269.00%22"));
        assertEquals(2, backend.store().getAsJsonArray("orders").size());
        JsonObject order = backend.store().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(1, order.get("plateId").getAsInt());
        assertEquals(1, order.get("teacherId").getAsInt());
        // fee is kept in hundredths, so 4900 stands for 49.00, and the stored order is not marked
        // paid.
        assertEquals(4900, order.get("fee").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void failedRequestsReachTheViewAndAFailedLoadMoreAsksForItsPageAgain() {
        JsonArray areas = backend.store().getAsJsonArray("videoAreas");
        // Copies of the first area pad the list to 21, so a full page comes back first and exactly
        // 1 area is left for the next page.
        while (areas.size() < 21) {
            areas.add(areas.get(0));
        }
        EducationPresenter presenter = new EducationPresenterImpl(view);
        presenter.refreshData();
        AppBackend.idleUntil(() -> view.areas);
        // Removing the array makes the next request fail with HTTP 500.
        backend.store().remove("videoAreas");
        presenter.loadMoreData();
        assertEquals("Internal Server Error", AppBackend.idleUntil(() -> view.error));
        // With the same array back, load-more asks for the same page again and gets the single
        // 21st area, so the failed page was not skipped.
        backend.store().add("videoAreas", areas);
        view.areas = null;
        presenter.loadMoreData();
        assertEquals(1, AppBackend.idleUntil(() -> view.areas).size());

        view.error = null;
        // Plates take the same failure path, and the error reaches onError.
        backend.store().remove("videoPlates");
        new PlateDetailPresenterImpl(view).refreshData(1, 1);
        assertEquals("Internal Server Error", AppBackend.idleUntil(() -> view.error));
    }
}
