// Stand-in for zhy flowlayout's TagFlowLayout (not served): shows a TagAdapter's views in wrapping
// rows; a tap toggles the tag's selection (shown with View.setSelected) and reaches the listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.layout = null;
        }
        this.adapter = adapter;
        adapter.layout = this;
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(tagView(adapter, i));
        }
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        View view = adapter.getView(this, position, adapter.getItem(position));
        if (adapter.selected.contains(position)) {
            select(view, position);
        }
        view.setOnClickListener(v -> {
            // Deselecting here only clears the view's selected state; zhy's TagAdapter also gets
            // an unSelected(position, view) callback, which this stub's adapter lacks.
            if (selected.remove(position)) {
                v.setSelected(false);
            } else {
                select(v, position);
            }
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(v, position, this);
            }
        });
        return view;
    }

    private void select(View view, int position) {
        selected.add(position);
        view.setSelected(true);
        adapter.onSelected(position, view);
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }
}
