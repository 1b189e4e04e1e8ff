/*
 * Shows a full-width drop-down under an anchor view, with a three-column grid of categories that
 * the user toggles on and off. Selection lives in each bean's checked flag, with a parallel set of
 * checked titles. The clear button unchecks the beans and calls onClean, the complete button sends
 * comma-joined ids and titles to onComplete, and both close the window. The content view and
 * adapter are built once in the constructor, so showPopu can be called repeatedly.
 */
package com.belnoto.family.education;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.education.bean.Categories;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PopupCategory implements View.OnClickListener {

    private BaseRecyclerAdapter<Categories.CategoriesBean> adapter;
    private Context context;
    private List<Categories.CategoriesBean> data;
    private PopupWindow popupWindow;
    /**
     * May stay null, and both buttons check it before calling.
     */
    private PopupCategory.OnPopuClickListener listener;

    /**
     * Titles of checked categories, kept in step with the flags by the item click handler; as a
     * set, equal titles count once.
     */
    private Set<String> checkedTitles;

    public PopupCategory(Context context, List<Categories.CategoriesBean> data) {
        this.context = context;
        this.data = data;
        checkedTitles = new HashSet<>();
        initPopuWindown();
    }

    private void initPopuWindown() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popu_category, null, false);
        initView(contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set alongside outside touch so that taps outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

    }

    private void initView(View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        TextView tvClean = contentView.findViewById(R.id.tv_clean);
        TextView tvComplete = contentView.findViewById(R.id.tv_complete);
        tvClean.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        (adapter = new BaseRecyclerAdapter<Categories.CategoriesBean>(context, data) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, Categories.CategoriesBean bean) {
                holder.getTextView(R.id.text).setText(bean.getTitle());
                holder.getTextView(R.id.text).setTextColor(bean.isChecked() ? context.getResources().getColor(R.color.color_theme)
                        : context.getResources().getColor(R.color.color_gray4));
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.check_text_view;
            }

        }).setOnItemClickListener((view, position) -> {
            Categories.CategoriesBean bean = adapter.getData().get(position);
            // A tap flips the bean's flag, redraws just that cell, and adds or removes its title
            // to match.
            bean.setChecked(!bean.isChecked());
            adapter.notifyItemChanged(position);
            if (bean.isChecked())
                checkedTitles.add(bean.getTitle());
            else checkedTitles.remove(bean.getTitle());
        });

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clean:
                checkedTitles.clear();
                // The checked flags live on the beans of the list given to the constructor, so
                // clearing them changes those same objects for any other holder of that list.
                for (Categories.CategoriesBean bean : data) {
                    bean.setChecked(false);
                    adapter.notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onClean();
                }
                popupWindow.dismiss();
                break;
            case R.id.tv_complete:
                StringBuilder ids = new StringBuilder();
                // Ids follow the order of data, while titles follow the set's iteration order,
                // which a HashSet does not tie to selection or list order; with categories 3 and 7
                // checked, ids become 3,7.
                for (Categories.CategoriesBean bean : data) {
                    if (bean.isChecked()) {
                        ids.append(bean.getId());
                        ids.append(",");
                    }
                }
                StringBuilder titles = new StringBuilder();
                for (String s : checkedTitles) {
                    titles.append(s);
                    titles.append(",");
                }
                // strip the trailing comma, if anything was selected
                if (listener != null)
                    listener.onComplete(ids.length() > 0 ? ids.substring(0, ids.length() - 1) : "",
                            titles.length() > 0 ? titles.substring(0, titles.length() - 1) : "");
                popupWindow.dismiss();
                break;
        }
    }

    public interface OnPopuClickListener {
        void onComplete(String ids, String titleString);

        void onClean();
    }

    public void setOnPopuClickListener(OnPopuClickListener listener) {
        this.listener = listener;
    }

    public void showPopu(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup's top is placed at the anchor's bottom edge on screen, so an anchor at y 200
        // with measured height 120 gives y 320.
        int y = location[1] + view.getMeasuredHeight();
        popupWindow.showAtLocation(view, Gravity.TOP, 0, y);
    }
}
