/*
 * Pages through a list of notices in a full-screen dialog, one NoticeFragment per page.
 * newInstance stores the list as a serializable argument, onCreate reads it back into data, and
 * onViewCreated wires the pager and the confirm text, which onPageSelected shows only on the last
 * page. Clicking that text joins every notice's getN_s value into one comma-separated string and
 * hands it to OnKnownListener.
 */
package com.belnoto.family.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoto.family.R;
import com.belnoto.family.bean.NoticeBean;
import com.belnoto.family.ui.fragment.NoticeFragment;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragmentDialog extends DialogFragment {

    private ViewPager viewPager;
    private TextView textView;
    private ArrayList<NoticeBean> data;

    /**
     * The list must really be an ArrayList, because it is cast to one for putSerializable; any
     * other List type throws ClassCastException here.
     */
    public static NoticeFragmentDialog newInstance(List<NoticeBean> data) {
        NoticeFragmentDialog dialog = new NoticeFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("msnots_family", (ArrayList<NoticeBean>) data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs in onCreate, before the dialog is built, so the no-title full-screen theme
        // takes effect.
        this.setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        if (getArguments() != null) {
            // Without arguments data stays null, and the pager count, page listener and click
            // handler all read it unchecked, so the dialog is meant to be created through
            // newInstance.
            data = (ArrayList<NoticeBean>) getArguments().getSerializable("msnots_family");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_notice, container, false);
        viewPager = layout.findViewById(R.id.viewPager);
        textView = layout.findViewById(R.id.textView);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView.setOnClickListener(v -> {
            String info = joinNoticeIds();
            if (listener != null) {
                listener.onKonwnClick(info);
            }
        });
        createViewPagerAdapter();
    }

    /**
     * 适配器
     */
    private void createViewPagerAdapter() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: with three notices the text is visible only at position 2 and hidden
                // again when the user pages back to 0 or 1.
                textView.setVisibility(position == data.size() - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pages are child fragments of this dialog; with this behavior only the page on screen is
        // resumed, and the others stop at started.
        NoticePageAdapter pagerAdapter = new NoticePageAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(pagerAdapter);
    }

    private class NoticePageAdapter extends FragmentPagerAdapter {

        NoticePageAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page gets its own number, counted from 1, and the total count.
            return NoticeFragment.newInstance(data.get(position), position + 1, data.size());
        }
    }


    /**
     * Example: values 4 and 7 build "4,7," and the last character is cut, giving "4,7". With an
     * empty list the builder is empty and substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    private String joinNoticeIds() {
        StringBuilder sBuilder = new StringBuilder();
        for (NoticeBean bean : data) {
            sBuilder.append(bean.getN_s()).append(",");
        }
        return sBuilder.substring(0, sBuilder.length() - 1);
    }

    public interface OnKnownListener {
        void onKonwnClick(String info);
    }

    /**
     * May be null; the click handler checks it and then does nothing.
     */
    private OnKnownListener listener;

    public void setOnKnownListener(OnKnownListener listener) {
        this.listener = listener;
    }
}
