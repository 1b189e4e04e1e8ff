/*
 * Checks the product search screen against the local backend. setUp opens it and waits for the
 * hot-product tags. search types the words, fires the keyboard's search action, waits for the
 * result list to settle and returns its adapter. The tests cover the results and their detail
 * screen, hot and history tags that search their own titles, paging through all products on an
 * empty search, the empty and error views, and a history that outlives the activity until its
 * delete icon clears it.
 */
package com.belnoto.family.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.store.bean.ProductVO;
import com.zhy.view.flowlayout.TagFlowLayout;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchProductActivityTest {

    private Backend backend;
    private ActivityController<SearchProductActivity> controller;
    private SearchProductActivity activity;

    /** The search screen as the shop's search row opens it, once the hot products are there. */
    @Before
    public void setUp() {
        backend = AppBackend.login();
        open();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private void open() {
        // Also called mid-test after the controller is closed, to start a fresh activity and check
        // what persisted.
        controller = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchProductActivity.class)).setup();
        activity = controller.get();
        AppBackend.idleUntil(() -> activity.tagHotProduct.getChildCount() > 0);
    }

    private static List<String> tags(TagFlowLayout layout) {
        // Tag titles in display order, read from each tag view's tv_product_name.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        }
        return texts;
    }

    /** Types the words and presses the keyboard's search key; the list's adapter once the answer is there. */
    @SuppressWarnings("unchecked")
    private BaseRecyclerAdapter<ProductVO> search(String words) {
        activity.etSearchProduct.setText(words);
        activity.etSearchProduct.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The test waits for the refresh indicator to stop as well as for an adapter. A later
        // search reuses the adapter set by an earlier one, so the adapter alone does not show that
        // the new answer has arrived.
        AppBackend.idleUntil(() -> activity.recyclerView.getAdapter() != null && !activity.swipeRefresh.isRefreshing());
        return (BaseRecyclerAdapter<ProductVO>) activity.recyclerView.getAdapter();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSearchShowsTheMatchingProductsAndOneOpensItsDetail() {
        assertEquals(List.of("粉红塔", "彩色圆柱体", "金色串珠", "倒水练习套装", "好饿的毛毛虫（绘本）"), tags(activity.tagHotProduct));
        BaseRecyclerAdapter<ProductVO> adapter = search("拼图");
        // Once results show, the area with the hot and history tags is hidden.
        assertEquals(View.GONE, activity.llTagLayout.getVisibility());
        assertEquals(List.of("几何拼图柜", "木制拼图", "地图拼图"),
                adapter.getData().stream().map(ProductVO::getTitle).collect(Collectors.toList()));
        View first = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("¥398.00", ((TextView) first.findViewById(R.id.tv_product_price)).getText().toString());
        // The first result, 几何拼图柜 at ¥398.00, opens the detail for productId 20.
        tap(first);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20", detail.getStringExtra("productId"));

        // Clearing the text switches back to the tag area without a key press, and the history now
        // holds the term just searched.
        activity.etSearchProduct.setText("");
        assertEquals(View.VISIBLE, activity.llTagLayout.getVisibility());
        assertEquals(View.GONE, activity.swipeRefresh.getVisibility());
        assertEquals(List.of("拼图"), tags(activity.tagHistoryProduct));
    }

    @Test
    public void aHotProductTagSearchesItsTitle() {
        // Tapping hot tag 1 searches for its title 彩色圆柱体, which then comes first in the results.
        tap(activity.tagHotProduct.getChildAt(1));
        AppBackend.idleUntil(() -> activity.recyclerView.getAdapter() != null && !activity.swipeRefresh.isRefreshing());
        assertEquals("彩色圆柱体", ((ProductVO) ((BaseRecyclerAdapter<?>) activity.recyclerView.getAdapter()).getData().get(0)).getTitle());
    }

    @Test
    public void anEmptySearchPagesThroughAllProducts() {
        BaseRecyclerAdapter<ProductVO> adapter = search("");
        // An empty search matches all products: the first page holds 20, and scrolling to the end
        // loads the remaining 3.
        assertEquals(20, adapter.getData().size());
        activity.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        AppBackend.idleUntil(() -> adapter.getData().size() == 23);
        activity.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After the last page the footer sits at position 23, right after the 23 products, and
        // shows load_more_end.
        View footer = activity.recyclerView.findViewHolderForAdapterPosition(23).itemView;
        assertEquals(activity.getString(R.string.load_more_end), ((TextView) footer.findViewById(R.id.tv_load_more)).getText().toString());
    }

    @Test
    public void aSearchWithNoResultShowsTheEmptyView() {
        search("不存在的商品");
        // With no match, the list shows a single empty view at position 0 with the product_empty
        // text.
        View empty = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getString(R.string.product_empty), ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void theHistorySurvivesARestartAndTheDeleteIconClearsIt() {
        // After two searches and a new activity, the history comes back in the order searched, so
        // it is kept beyond the activity.
        search("数棒");
        search("声音筒");
        controller.close();
        open();
        assertEquals(List.of("数棒", "声音筒"), tags(activity.tagHistoryProduct));
        tap(activity.tagHistoryProduct.getChildAt(1));
        AppBackend.idleUntil(() -> activity.recyclerView.getAdapter() != null && !activity.swipeRefresh.isRefreshing());
        assertEquals("声音筒", ((ProductVO) ((BaseRecyclerAdapter<?>) activity.recyclerView.getAdapter()).getData().get(0)).getTitle());

        // The delete icon empties the tags at once, and a fresh activity shows none, so the kept
        // history was cleared too.
        tap(activity.findViewById(R.id.iv_delete_history));
        assertEquals(0, activity.tagHistoryProduct.getChildCount());
        controller.close();
        open();
        assertEquals(0, activity.tagHistoryProduct.getChildCount());
    }

    @Test
    public void aFailedSearchShowsTheError() {
        // Removing products from the backend store makes the search fail, and the empty view shows
        // the error message instead of product_empty.
        backend.store().remove("products");
        search("拼图");
        View empty = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Internal Server Error", ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void aFullPageAfterAShortOneStillPages() {
        // The 3-result search ends paging for that list. The empty search that follows must still
        // load its second page, so that end state must not carry over to a new search.
        search("拼图");
        BaseRecyclerAdapter<ProductVO> adapter = search("");
        activity.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        AppBackend.idleUntil(() -> adapter.getData().size() == 23);
    }
}
