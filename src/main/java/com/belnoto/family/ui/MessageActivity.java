/*
 * Shows two pages in a ViewPager with tabs linked to it: the messages fragment first and the class
 * notice list second, titled from string resources.
 */
package com.belnoto.family.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.ui.fragment.MessageFragment;
import com.belnoto.family.ui.fragment.NoticeListFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The class's messages and the child's class notices, as two pages.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        // The toolbar title is left blank because the tabs carry the labels.
        getSupportActionBar().setTitle("");
        String[] titles = {getString(R.string.message), getString(R.string.class_notice)};
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and the
        // other page is held at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gives the notice list.
                return position == 0 ? new MessageFragment() : new NoticeListFragment();
            }

            @Override
            public int getCount() {
                // The page count comes from titles, so a new page needs both a title and a branch
                // in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
