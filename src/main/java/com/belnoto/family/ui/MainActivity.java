/*
 * Builds a bottom navigation whose tabs are fragments kept in one container and switched by hiding
 * and showing them. At start it asks the presenter for the class notices and the system notice and
 * shows what comes back as dialogs. Pressing "known" queues that dialog's dismissal in answered
 * and sends the read mark; each dissmissDialog call runs the oldest queued dismissal, so dialogs
 * close in the order their marks were sent. Activity results with codes 12 and 100 are passed on
 * to the home tab's fragment, and fragments can hide or show the navigation bar.
 */
package com.belnoto.family.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.bean.NoticeBean;
import com.belnoto.family.education.FamEducationFragment;
import com.belnoto.family.education.ResourceFragment;
import com.belnoto.family.feed.MainFeedFragment;
import com.belnoto.family.store.StoreFragment;
import com.belnoto.family.ui.dialog.NoticeDialog;
import com.belnoto.family.ui.dialog.NoticeFragmentDialog;
import com.belnoto.family.ui.fragment.MainFragment;
import com.belnoto.family.ui.presenter.MainPresenterImpl;
import com.belnoto.family.ui.presenter.Mainpresenter;
import com.belnoto.family.ui.view.MainActivityView;
import com.belnoto.family.util.ToastUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 * The main screen: the bottom navigation with the main tabs, and the unread class and system
 * notices as popups; "known" marks them read at the backend. A tab is an item of menu/main_tabs
 * and a line in {@link #tabs}.
 */
public class MainActivity extends BaseActivity implements MainActivityView {

    private Mainpresenter presenter;
    /**
     * Kept so showBottomView and hideBottomView can reach the navigation after initView.
     */
    private View bottomView;
    /** The dialogs whose "known" was sent, in order: each answer closes the next one. */
    private final Deque<Runnable> answered = new ArrayDeque<>();
    /** Each tab's menu item id and fragment class, in the bottom navigation's order. */
    private final Map<Integer, Class<? extends Fragment>> tabs = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The keys must equal the menu item ids, or selecting that item finds no entry and shows
        // no fragment.
        tabs.put(R.id.tab_home, MainFragment.class);
        tabs.put(R.id.tab_feed, MainFeedFragment.class);
        tabs.put(R.id.tab_education, FamEducationFragment.class);
        tabs.put(R.id.tab_resource, ResourceFragment.class);
        tabs.put(R.id.tab_store, StoreFragment.class);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        bottomView = navigation;
        // showTab returns true every time, which tells the navigation to mark the tapped item as
        // selected.
        navigation.setOnNavigationItemSelectedListener(item -> showTab(item.getItemId()));
        // The first tab shown is whichever item the navigation already has selected from its menu.
        showTab(navigation.getSelectedItemId());
        // Both notice requests go out together. Their answers arrive through showNotice and
        // showSystemNotice in whatever order the backend replies.
        presenter = new MainPresenterImpl(this);
        presenter.requestNotice();
        presenter.requestSystemNotice();
    }

    /** Adds the tab's fragment the first time, shows it and hides the others. */
    private boolean showTab(int itemId) {
        // Fragments are found by the tag "tab" plus the menu id, not kept in fields, so fragments
        // the manager restores after a recreation are reused rather than added a second time.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Map.Entry<Integer, Class<? extends Fragment>> tab : tabs.entrySet()) {
            Fragment fragment = fm.findFragmentByTag("tab" + tab.getKey());
            // For example, selecting tab_feed hides home if it was ever added, adds
            // MainFeedFragment on its first selection, and leaves tabs that were never opened
            // alone.
            if (tab.getKey() != itemId) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment != null) {
                transaction.show(fragment);
            } else {
                // The fragment factory builds the fragment from its class name, the same way the
                // manager recreates it on restore.
                transaction.add(R.id.main_container,
                        fm.getFragmentFactory().instantiate(getClassLoader(), tab.getValue().getName()), "tab" + itemId);
            }
        }
        // All hides, shows and adds go in a single commit, so the switch happens in one step.
        transaction.commit();
        return true;
    }

    /** MainFragment starts PermissionsActivity for this activity: 12 at start, 100 before a video. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the home fragment gets the result, only once it has been added, and only for 12 and
        // 100. Any other code goes to super alone.
        Fragment home = getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_home);
        if (home != null && (requestCode == 12 || requestCode == 100)) {
            home.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The home button is the tab's own (MainFragment opens its drawer), not "back". */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the home button this returns false without calling super, so the menu event goes on
        // to the fragments.
        return item.getItemId() != android.R.id.home && super.onOptionsItemSelected(item);
    }

    @Override
    public void showNotice(List<NoticeBean> noticeLists) {
        // A null or empty list shows no dialog.
        if (noticeLists == null || noticeLists.isEmpty()) {
            return;
        }
        NoticeFragmentDialog dialog = NoticeFragmentDialog.newInstance(noticeLists);
        // The dialog is not dismissed here. It stays open, queued, until the read mark for its
        // "ids" string is answered.
        dialog.setOnKnownListener(info -> {
            answered.add(dialog::dismiss);
            presenter.noticeCheck(new FormBody.Builder().add("ids", info).build());
        });
        dialog.show(getSupportFragmentManager(), "notice");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showSystemNotice(NoticeBean systemNotice) {
        if (systemNotice == null) {
            return;
        }
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.setNotice(systemNotice);
        // Uses the same queue as the class notices, so with both dialogs marked, the first answer
        // closes the one marked first.
        dialog.setOnKnownListener(id -> {
            answered.add(dialog::dismiss);
            presenter.systemNoticeCheck(new FormBody.Builder().add("id", String.valueOf(id)).build());
        });
        dialog.show();
    }

    @Override
    public void dissmissDialog() {
        // poll gives null on an empty queue, so an answer with no dialog waiting does nothing.
        Runnable dismiss = answered.poll();
        if (dismiss != null) {
            dismiss.run();
        }
    }

    public void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    public void hideBottomView() {
        bottomView.setVisibility(View.GONE);
    }
}
