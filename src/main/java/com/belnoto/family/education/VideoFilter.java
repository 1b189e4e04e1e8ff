/*
 * Filters a fixed list of WorkVideoVO by a case-insensitive substring of the title and copies the
 * matches into the adapter's matches list. Filter runs performFiltering off the main thread, and
 * runs publishResults on the UI thread, which replaces matches and notifies the adapter.
 */
package com.belnoto.family.education;

import android.widget.Filter;

import com.belnoto.family.education.bean.WorkVideoVO;

import java.util.ArrayList;
import java.util.List;

public class VideoFilter extends Filter {
    private VideoSearchAdapter mAdapter;
    private List<WorkVideoVO> mOriginaList;
    private List<WorkVideoVO> mFilteredList;

    public VideoFilter(VideoSearchAdapter adapter, List<WorkVideoVO> list) {
        this.mAdapter = adapter;
        this.mOriginaList = list;
        this.mFilteredList = new ArrayList<>();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A new list each pass: the one handed to publishResults is never changed afterwards.
        mFilteredList = new ArrayList<>();
        final FilterResults results = new FilterResults();

        // A null or empty query passes every item. Otherwise the trimmed, lower-cased query is
        // matched, so " Sea " finds the title "Seaside".
        if (constraint == null || constraint.length() == 0) {
            mFilteredList.addAll(mOriginaList);
        } else {
            final String filterPattern = constraint.toString().toLowerCase().trim();
            for (final WorkVideoVO item : mOriginaList) {
                if (item.getTitle().toLowerCase().contains(filterPattern)) {
                    mFilteredList.add(item);
                }
            }
        }
        results.values = mFilteredList;
        results.count = mFilteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence contraint, FilterResults results) {
        mAdapter.matches.clear();
        mAdapter.matches.addAll((List<WorkVideoVO>) results.values);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return "";
    }
}
