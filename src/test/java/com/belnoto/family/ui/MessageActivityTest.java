/*
 * Opens MessageActivity for group 1 and student 1 and checks its two pages, the class messages
 * list and the class notices list, against the backend replacement. The helpers find the page's
 * fragment in the activity's fragment manager by type and wait for its list. They expect 20 rows
 * from the first page and 23 once the next page has come in. The notices tests switch the
 * ViewPager to its second item first, so that page's fragment exists. tearDown idles the main
 * looper before closing the controller.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.ui.fragment.MessageFragment;
import com.belnoto.family.ui.fragment.NoticeListFragment;
import com.belnoto.family.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private ActivityController<MessageActivity> controller;
    private MessageActivity activity;
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppBackend.login();
        // The chosen group and student are written before the activity is built, so they are in
        // place when it starts.
        SpUtil.writeString("GROUP_ID", "1");
        SpUtil.writeString("studentId", "1");
        controller = Robolectric.buildActivity(MessageActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    /** The page's list after its first two pages came in; then a tap on its first row. */
    private Intent pageThroughAndTapFirst(Class<? extends Fragment> page) {
        // Pages are created by the ViewPager, so the fragment is waited for by its type.
        Fragment fragment = AppBackend.idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(page::isInstance).findFirst().orElse(null));
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        BaseRecyclerAdapter<?> adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<?>) list.getAdapter());
        assertEquals(20, adapter.getData().size());
        // Scrolling to the last row loads the next page: 20 rows plus 3 more give 23.
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppBackend.idleUntil(() -> adapter.getData().size() == 23);
        // Scrolling back to the top gives row 0 a view holder to click.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theClassMessagesPageAndATapOpensTheirRecord() {
        Intent detail = pageThroughAndTapFirst(MessageFragment.class);
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("F1001", detail.getStringExtra("feed_id"));
    }

    @Test
    public void theClassNoticesPageAndATapOpensTheNotice() {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The first notice's detail is opened with its plan id.
        Intent detail = pageThroughAndTapFirst(NoticeListFragment.class);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("plan_id", 0));
    }

    /** A page that fails (the token expired) shows the error and a tap asks for it again; a remade view shows the rows. */
    private void failAPageThenRetry(Class<? extends Fragment> page) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = AppBackend.idleUntil(() -> fm.getFragments().stream().filter(page::isInstance).findFirst().orElse(null));
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = fragment.requireView().findViewById(R.id.swipeRefresh);
        // The first load must be over, with rows shown and the spinner stopped, before the tokens
        // expire.
        AppBackend.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0 && !refresh.isRefreshing());

        String token = SpUtil.readString("token");
        // With the tokens expired, the next-page request fails, and the footer at position 20
        // shows the get_res_error text.
        backend.expireTokens();
        list.scrollToPosition(20);
        String error = activity.getString(R.string.get_res_error);
        RecyclerView.ViewHolder footer = AppBackend.idleUntil(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(20);
            return h != null && error.equals(((TextView) h.itemView.findViewById(R.id.tv_load_more)).getText().toString()) ? h : null;
        });
        // The tap waits until the refreshed token is saved, so the retried page goes out with the
        // new token and brings the list to 23.
        AppBackend.idleUntil(() -> !token.equals(SpUtil.readString("token")));
        footer.itemView.performClick();
        AppBackend.idleUntil(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getData().size() == 23);

        // Detaching and then attaching the fragment destroys and recreates its view. The new
        // RecyclerView must show rows again.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        RecyclerView again = fragment.requireView().findViewById(R.id.recyclerView);
        AppBackend.idleUntil(() -> again.getChildCount() > 0);
    }

    @Test
    public void aRecreatedMessagesPageShowsItsRowsAndAFailedPageLoadsAgain() {
        failAPageThenRetry(MessageFragment.class);
    }

    @Test
    public void aRecreatedNoticesPageShowsItsRowsAndAFailedPageLoadsAgain() {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        failAPageThenRetry(NoticeListFragment.class);
    }
}
