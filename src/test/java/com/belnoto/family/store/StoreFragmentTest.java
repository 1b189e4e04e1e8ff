/*
 * Checks the shop tab of the main screen against the local backend. setUp taps the tab, finds
 * StoreFragment under "tab" plus the tab's id, and waits for the first page of products in its
 * list adapter. The tests drive that fragment's views: product rows and ad banner entries that
 * open the detail screen, paging by scrolling the outer NestedScrollView, the grid/list switch, a
 * view recreated by detach and attach, and the category picker's result. One test instead drives
 * StorePresenterImpl directly, through a StoreView that records each answer.
 */
package com.belnoto.family.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.store.bean.ProdeuctAdDTO;
import com.belnoto.family.store.bean.ProductVO;
import com.belnoto.family.store.presenter.StorePresenterImpl;
import com.belnoto.family.ui.MainActivity;
import com.google.gson.JsonElement;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import okhttp3.FormBody;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    private Backend backend;
    private ActivityController<MainActivity> controller;
    private StoreFragment shop;
    /**
     * Taken once in setUp. The paging tests read this same adapter, so later pages are appended to
     * its data rather than replacing it.
     */
    private BaseRecyclerAdapter<ProductVO> adapter;

    /** The main screen with its shop tab tapped, once the first page of products is there. */
    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        backend = AppBackend.login();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get().findViewById(R.id.tab_store));
        shop = (StoreFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_store);
        adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<ProductVO>) shop.recyclerView.getAdapter());
    }

    @After
    public void tearDown() {
        AppBackend.awaitAnswers();
        controller.close();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // Expects the position to be bound already; callers use rows that are laid out or wait for
        // them with idleUntil.
        return shop.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> titles() {
        return adapter.getData().stream().map(ProductVO::getTitle).collect(Collectors.toList());
    }

    @Test
    public void theShopShowsTheAdsAndProductsAndEachOpensItsDetail() {
        assertEquals(20, adapter.getData().size());
        assertEquals("粉红塔", text(row(0), R.id.tv_product_name));
        assertEquals("¥168.00", text(row(0), R.id.tv_product_price));
        tap(row(0));
        Intent product = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("productId"));

        // The banner's RecyclerView is the first child of bannerLayout and appears only once the
        // ads arrive, so the test waits for it and then for its adapter.
        RecyclerView banner = AppBackend.idleUntil(() -> (RecyclerView) ((ViewGroup) shop.bannerLayout).getChildAt(0));
        AppBackend.idleUntil(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getItemCount());
        banner.scrollToPosition(1);
        // scrollToPosition only requests a layout. Measuring and laying the banner out at its own
        // size runs that pass now, so the holder at position 1 exists for the tap.
        banner.measure(View.MeasureSpec.makeMeasureSpec(banner.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(banner.getHeight(), View.MeasureSpec.EXACTLY));
        banner.layout(banner.getLeft(), banner.getTop(), banner.getRight(), banner.getBottom());
        tap(banner.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview));
        Intent ad = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), ad.getComponent().getClassName());
        // Ad 1 opens the detail of product 7.
        assertEquals("7", ad.getStringExtra("productId"));
    }

    @Test
    public void theEndOfTheScrollLoadsTheNextPage() {
        NestedScrollView scroll = shop.nestedScrollView;
        // Scrolls the outer view to its bottom: the child's measured height minus the viewport's.
        // Reaching the end asks for the next page, which adds the 3 remaining products to the 20.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        AppBackend.idleUntil(() -> adapter.getData().size() == 23);
        assertEquals("地图拼图", adapter.getData().get(22).getTitle());
    }

    @Test
    public void aFailedPageShowsTheErrorAndTheNextScrollAsksForItAgain() {
        // The removed products are kept so they can be put back after the failure.
        JsonElement products = backend.store().remove("products");
        NestedScrollView scroll = shop.nestedScrollView;
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        scroll.scrollTo(0, bottom);
        // The failure shows in the load-more footer at row 20, right after the 20 loaded products.
        AppBackend.idleUntil(() -> text(row(20), R.id.tv_load_more).equals("Internal Server Error"));
        backend.store().add("products", products);
        // Scrolling back to the top first lets the next scroll reach the end again; with products
        // back, that request loads the 3 missing products.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, bottom);
        AppBackend.idleUntil(() -> adapter.getData().size() == 23);
        assertEquals("地图拼图", adapter.getData().get(22).getTitle());
    }

    @Test
    public void aRefreshAndALoadMoreInFlightTogetherKeepTheirOwnTypes() {
        List<String> shown = new ArrayList<>();
        // The StoreView records each answer as its LoadType and list size. showError and showAds
        // stay empty because only showProductList is checked.
        StorePresenterImpl presenter = new StorePresenterImpl(new StoreView() {
            public void showError(String msg) {
            }

            public void showProductList(List<ProductVO> products, LoadType state, String errorMsg) {
                shown.add(state + " " + products.size());
            }

            public void showAds(List<ProdeuctAdDTO.DataBean> data) {
            }
        });
        // The load-more request for page 1 is sent before the refresh for page 0, so both are in
        // flight together. Each answer must still carry its own type: 3 products as
        // LOAD_MORE_SUCCESS and 20 as REFRESH_SUCCESS. They may arrive in either order, hence
        // containsAll.
        presenter.getAllProductMore(new FormBody.Builder().add("currentPage", "1").build());
        presenter.getAllProduct(new FormBody.Builder().add("currentPage", "0").build());
        AppBackend.idleUntil(() -> shown.size() == 2);
        assertTrue(shown.toString(), shown.containsAll(List.of("LOAD_MORE_SUCCESS 3", "REFRESH_SUCCESS 20")));
    }

    @Test
    public void aRecreatedViewShowsTheProductsAgain() {
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Detaching and attaching destroy and recreate the fragment's view, and the new list must
        // show the products again without another tap.
        fragments.beginTransaction().detach(shop).commitNow();
        fragments.beginTransaction().attach(shop).commitNow();
        AppBackend.idleUntil(() -> shop.recyclerView.findViewHolderForAdapterPosition(0));
        assertEquals("粉红塔", text(row(0), R.id.tv_product_name));
    }

    @Test
    public void theGridListSwitchKeepsTheProducts() {
        assertTrue(shop.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // ivOrientation switches between grid and list layout managers while the adapter keeps its
        // 20 products. A second tap brings the grid back with 2 spans.
        tap(shop.ivOrientation);
        assertFalse(shop.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(20, adapter.getData().size());
        assertEquals("粉红塔", text(row(0), R.id.tv_product_name));
        tap(shop.ivOrientation);
        assertEquals(2, ((GridLayoutManager) shop.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals("¥168.00", text(row(0), R.id.tv_product_price));
    }

    @Test
    public void theChosenCategoriesNarrowTheList() {
        tap(shop.tvCategory);
        // The category label starts the picker for a result. The test builds the picker from that
        // same intent, taps workArea position 2 and productCategory position 0, saves, and feeds
        // the picker's result intent back to the main screen.
        ShadowActivity.IntentForResult ask = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(CategoryProductActivity.class.getName(), ask.intent.getComponent().getClassName());
        // try-with-resources closes the picker once its result has been handed over.
        try (ActivityController<CategoryProductActivity> picker = Robolectric.buildActivity(CategoryProductActivity.class, ask.intent).setup()) {
            CategoryProductActivity activity = picker.get();
            AppBackend.idleUntil(() -> activity.workArea.getAdapter() != null);
            tap(activity.workArea.findViewHolderForAdapterPosition(2).itemView);
            tap(activity.productCategory.findViewHolderForAdapterPosition(0).itemView);
            tap(activity.tvSave);
            shadowOf(controller.get()).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        }
        // The shop reloads with the chosen categories and shows 5 matching products, and the label
        // joins the chosen titles with a comma.
        AppBackend.idleUntil(() -> adapter.getData().size() == 5);
        assertEquals("数学,教具", shop.tvCategory.getText().toString());
        assertEquals(List.of("数棒", "砂纸数字板", "金色串珠", "邮票游戏", "几何拼图柜"), titles());
    }
}
