/*
 * Tests the education tab of MainActivity: the article list, the ad banner, paging and a rebuilt
 * view. setUp logs in, builds the main screen, taps the tab, finds the tab's fragment by tag, and
 * waits until the list has its adapter. tearDown waits for outstanding requests through
 * AppBackend.awaitAnswers before closing the screen.
 */
package com.belnoto.family.education;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.education.bean.AdsBean;
import com.belnoto.family.education.bean.DataBean;
import com.belnoto.family.ui.MainActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FamEducationFragmentTest {

    private Backend backend;
    private ActivityController<MainActivity> controller;
    private Fragment tab;
    private RecyclerView list;
    private BaseRecyclerAdapter<?> adapter;

    /** The main screen with its education tab tapped, once the first page of articles is there. */
    @Before
    public void setUp() {
        backend = AppBackend.login();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_education).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is "tab" followed by the tab view's id as a number.
        tab = controller.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_education);
        list = tab.requireView().findViewById(R.id.recyclerView);
        // The adapter is set only once the first page has been answered, so idleUntil polls until
        // it is non-null.
        adapter = AppBackend.idleUntil(() -> (BaseRecyclerAdapter<?>) list.getAdapter());
    }

    @After
    public void tearDown() {
        AppBackend.awaitAnswers();
        controller.close();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theArticlesAndAdsShowAndEachOpensItsDetail() {
        // The first page holds 20 articles.
        assertEquals(20, adapter.getData().size());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("在家里也能练专注", text(first, R.id.tv_title));
        assertEquals("专注力,蒙氏", text(first, R.id.tvf_type));
        assertEquals("128", text(first, R.id.tv_red_count));
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent article = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FamEduDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article travels as a Parcelable under "plan_id"; the first row is article 1.
        assertEquals(1, ((DataBean) article.getParcelableExtra("plan_id")).getId());

        // The banner is the first child of the R.id.recycler container, and two ads are seeded.
        RecyclerView banner = (RecyclerView) ((ViewGroup) tab.requireView().findViewById(R.id.recycler)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getItemCount());
        banner.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FamEduDetailActivity.class.getName(), ad.getComponent().getClassName());
        AdsBean bean = ad.getParcelableExtra("ad_plate");
        assertEquals(1, bean.getSchool_id());
        assertEquals("在家里也能练专注", bean.getTitle());
    }

    @Test
    public void theSecondPageFollowsAndEndsTheList() {
        // Scrolling to the last row asks for page 2, which brings 3 more articles for 23 in all.
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppBackend.idleUntil(() -> adapter.getData().size() == 23);
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With 23 articles at positions 0 to 22, position 23 is the footer, which must show the
        // end-of-list text.
        View footer = list.findViewHolderForAdapterPosition(23).itemView;
        assertEquals(controller.get().getString(R.string.load_more_end), text(footer, R.id.tv_load_more));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        // With the tokens expired, the test passes only if the second page still arrives.
        backend.expireTokens();
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppBackend.idleUntil(() -> adapter.getData().size() == 23);
    }

    @Test
    public void aRemadeViewShowsTheListAgainWithAnArticleWithoutTags() {
        // Empties the stored tags of article 1 before the view is rebuilt by the detach and attach
        // below.
        backend.store().getAsJsonArray("schools").get(0).getAsJsonObject().add("l_title", new JsonArray());
        FragmentManager fm = controller.get().getSupportFragmentManager();
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        RecyclerView again = tab.requireView().findViewById(R.id.recyclerView);
        // The kept rows show at once; the refreshed first row then has no tags.
        View first = AppBackend.idleUntil(() -> {
            RecyclerView.ViewHolder h = again.findViewHolderForAdapterPosition(0);
            // Returns null until the first row shows no tags, so idleUntil keeps waiting for the
            // refreshed data.
            return h != null && text(h.itemView, R.id.tvf_type).isEmpty() ? h.itemView : null;
        });
        assertEquals("在家里也能练专注", text(first, R.id.tv_title));
    }
}
