/*
 * Drives the resources tab of the main screen under Robolectric against the backend from
 * AppBackend.login. It checks the grid's tiles, how both tab rows and the category popup change
 * what is shown, the second page, a rebuilt view and a failure toast. setUp caches the tab's root
 * view, its RecyclerView and adapter, which every test then reads. Each click or tab selection is
 * followed by idling the main looper so posted UI work has run before anything is checked.
 * tearDown awaits pending answers, closes the activity, then clears the RxJava hooks.
 */
package com.belnoto.family.education;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.education.bean.ResVO;
import com.belnoto.family.ui.MainActivity;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourceFragmentTest {

    private Backend backend;
    private ActivityController<MainActivity> controller;
    /**
     * Root view of the fragment tagged "tab" plus the resource tab's id; grid and adapter are
     * found through it.
     */
    private View tab;
    private RecyclerView grid;
    private BaseRecyclerAdapter<ResVO> adapter;

    /**
     * The main screen with its resources tab tapped, once the first page of the grid is there. The
     * requests run on the thread that makes them, so their answers come in the order asked: the grid
     * asks for its first page once at start (its "all" tab's selection, sorted as the hot tab), an
     * area tab twice.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        backend = AppBackend.login();
        // Set before the activity is built, so the requests made while it starts already use the
        // trampoline.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get().findViewById(R.id.tab_resource));
        // The fragment only exists once the tap above has run, so this lookup must follow it.
        tab = controller.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_resource).requireView();
        grid = tab.findViewById(R.id.recyclerView);
        // The adapter that idleUntil hands back is kept in a field and read by every test.
        adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<ResVO>) grid.getAdapter());
    }

    @After
    public void tearDown() {
        // Pending answers are awaited before closing; RxJavaPlugins.reset then drops the io
        // handler so it does not carry over into other test classes.
        AppBackend.awaitAnswers();
        controller.close();
        RxJavaPlugins.reset();
    }

    /**
     * Clicks, then drains the main looper so the click handler and anything it posts, such as
     * fragment transactions, have run.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's current data on each call, so polling it inside idleUntil sees a reload
     * as soon as it lands.
     */
    private List<Integer> ids() {
        return adapter.getData().stream().map(ResVO::getId).collect(Collectors.toList());
    }

    /**
     * Picks the tab at position in the TabLayout with id tabs; the request this triggers may still
     * need an idleUntil afterwards.
     */
    private void select(int tabs, int position) {
        TabLayout layout = tab.findViewById(tabs);
        layout.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGridShowsTheMostDownloadedOrTheLatestAndATileOpensItsDetail() {
        assertEquals(4, ((TabLayout) tab.findViewById(R.id.tabLayout)).getTabCount());
        // The first page holds 20 resources; the paging test expects 23 after the next page, so
        // that page brings 3.
        assertEquals(20, adapter.getData().size());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("涂色资源 22", text(first, R.id.tv_title));
        assertEquals("涂色", text(first, R.id.tv_category));
        assertEquals("30", text(first, R.id.download_count));
        assertEquals("王老师", text(first, R.id.tv_user_name));

        // The second tab of R.id.tabs switches to the latest order, after which resource 23 is the
        // first tile.
        select(R.id.tabs, 1);
        AppBackend.idleUntil(() -> ids().get(0) == 23);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        // The tile's click starts ResDetailActivity and passes the tapped ResVO under the extra
        // "members".
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ResDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(23, ((ResVO) detail.getParcelableExtra("members")).getId());
    }

    @Test
    public void anAreaTabAndACategoryNarrowTheGrid() {
        // The third area tab narrows the grid to these seven ids, in the order the backend returns
        // them.
        select(R.id.tabLayout, 2);
        AppBackend.idleUntil(() -> ids().equals(List.of(13, 17, 12, 16, 11, 15, 14)));
        TextView category = tab.findViewById(R.id.tv_category);
        // The category picker must be visible after an area is chosen before it can be tapped.
        assertEquals(View.VISIBLE, category.getVisibility());

        tap(category);
        // The categories open in a PopupWindow, which Robolectric's application shadow hands back
        // as the latest one.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView categories = popup.findViewById(R.id.recyclerView);
        assertEquals("几何", text(categories.findViewHolderForAdapterPosition(1).itemView, R.id.text));
        // Row 1 is picked and confirmed with tv_complete; the grid then keeps only three of the
        // seven ids, and the picker shows the chosen label.
        tap(categories.findViewHolderForAdapterPosition(1).itemView);
        tap(popup.findViewById(R.id.tv_complete));
        AppBackend.idleUntil(() -> ids().equals(List.of(17, 16, 15)));
        assertEquals("几何", category.getText().toString());
    }

    @Test
    public void theSecondPageFollowsTheFirst() {
        // Scrolling to the last of the 20 loaded tiles makes the grid ask for the next page; 3
        // more arrive, and the last, at index 22, is id 9.
        grid.scrollToPosition(adapter.getItemCount() - 1);
        AppBackend.idleUntil(() -> adapter.getData().size() == 23);
        assertEquals(9, (int) ids().get(22));
    }

    @Test
    public void aRemadeViewAsksForTheGridOnceAndShowsItAgain() {
        AtomicInteger requests = new AtomicInteger();
        // Each Schedulers.io() lookup passes through this handler, so the counter tallies
        // io-scheduled requests, while returning the trampoline keeps them synchronous.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> {
            requests.incrementAndGet();
            return Schedulers.trampoline();
        });
        FragmentManager fm = controller.get().getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("tab" + R.id.tab_resource);
        // Detach and then attach destroy and recreate the fragment's view while keeping the
        // fragment itself, so the grid is built again.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        RecyclerView again = fragment.requireView().findViewById(R.id.recyclerView);
        View first = AppBackend.idleUntil(() -> again.findViewHolderForAdapterPosition(0)).itemView;
        assertEquals("涂色资源 22", text(first, R.id.tv_title));
        // Exactly two io-scheduled requests are made from the detach on.
        assertEquals(2, requests.get());
    }

    @Test
    public void aFailedRequestSaysWhy() {
        // Without the "resources" entry in the backend store the next request fails, and the toast
        // shows the HTTP 500 reason phrase.
        backend.store().remove("resources");
        select(R.id.tabs, 1);
        assertEquals("Internal Server Error", AppBackend.idleUntil(ShadowToast::getTextOfLatestToast));
    }
}
