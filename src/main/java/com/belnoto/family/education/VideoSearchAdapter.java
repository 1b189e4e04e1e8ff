/*
 * Lists matches, not works. getCount, getItem and getView read only matches, while works is handed
 * to the filter, which picks from it.
 */
package com.belnoto.family.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.belnoto.family.R;
import com.belnoto.family.education.bean.WorkVideoVO;

import java.util.ArrayList;
import java.util.List;

/** The works whose titles match the search (filled by {@link VideoFilter}); empty until a search. */
public class VideoSearchAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final List<WorkVideoVO> works;
    private VideoFilter filter;
    /**
     * This field is package-private so that VideoFilter, in the same package, can write it; the
     * adapter's own code only clears it.
     */
    List<WorkVideoVO> matches = new ArrayList<>();

    public VideoSearchAdapter(Context context, List<WorkVideoVO> works) {
        this.context = context;
        this.works = works;
    }

    /**
     * Empties the results and tells the list to redraw with zero rows.
     */
    public void clean() {
        matches.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and reused after that, over the same works list the
        // adapter was given.
        if (filter == null) {
            filter = new VideoFilter(this, works);
        }
        return filter;
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public WorkVideoVO getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row view when the list passes one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_search, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).getTitle());
        return convertView;
    }
}
