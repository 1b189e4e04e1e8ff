/*
 * Shows a two-column staggered grid of resources, filtered by a label tab row, a hot/latest sort
 * row and an optional category popup, and paged by scrolling. When the view is created, a
 * presenter is built and asked for tabs. showTabs then builds both tab rows. Tab selections, popup
 * choices and swipe-to-refresh all go through refreshRes, which resets page to 1, while the
 * adapter's load-more callback goes through loadMoreRes. Every request sends the shared fields
 * tab, labelId, categoryId and page, so a filter change must update them before refreshing.
 * Replies arrive in showRes, which builds the adapter on the first reply and then replaces or
 * appends data.
 */
package com.belnoto.family.education;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.Categories;
import com.belnoto.family.education.bean.ResVO;
import com.belnoto.family.education.presenter.ResourcePresenterImpl;
import com.belnoto.family.education.presenter.ResourecePresenter;
import com.belnoto.family.education.view.ResourceView;
import com.belnoto.family.util.DisplayUtil;
import com.belnoto.family.util.ToastUtil;

import java.util.List;

public class ResourceFragment extends Fragment implements ResourceView {
    private Unbinder bind;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    /**
     * Null until the first showRes reply; onCreateView reattaches it to the new RecyclerView when
     * the view is rebuilt.
     */
    private BaseRecyclerAdapter<ResVO> adapter;
    private String categoryJson;
    /**
     * 1-based page of the latest request; refreshRes sets it to 1 and loadMoreRes advances it.
     */
    private int page;
    /**
     * Sort code sent with every request: 1 for the first sort tab, 2 for the second.
     */
    private int tab;
    /**
     * Id of the selected label tab, or 0 while the all tab is selected.
     */
    private int labelId;
    /**
     * Category ids from the popup's onComplete, or empty when no category filter applies.
     */
    private String categoryId;
    /**
     * Becomes true on the first non-all label selection and is never reset here; from then on
     * every label selection ends with one more refreshRes.
     */
    private boolean isFirst;
    private ResourecePresenter presenter;
    /**
     * Rebuilt for each non-all label with that label's categories; while it is null, taps on the
     * category text do nothing.
     */
    private PopupCategory categoryPopup;

    /**
     * Builds the grid adapter once, from the first reply's data, and wires item clicks to the
     * detail screen and load-more to loadMoreRes.
     */
    private void createAdapter(List<ResVO> data) {
        (adapter = new BaseRecyclerAdapter<ResVO>(requireContext(), data) {
            @Override
            public void bindData(BaseRecyclerViewHolder viewHolder, int positon, ResVO item) {
                ImageView ivCover = viewHolder.getImageView(R.id.iv_cover);
                // two columns: scale the cover to half the usable width, keeping its aspect ratio
                int width = (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(requireContext(), 48)) / 2;
                // A 600x800 cover gives rate 0.75, so a 468px-wide cell is 624px tall; a height of
                // 0 makes rate infinite and the computed height 0.
                float rate = (float) item.getWidth() / item.getHeight();
                int imageHeight = (int) (width / rate);
                ivCover.setLayoutParams(new LinearLayout.LayoutParams(width, imageHeight));
                Glide.with(requireContext()).load(item.getCover()).fitCenter().placeholder(R.mipmap.ic_image_loading)
                        .dontAnimate().into(ivCover);
                viewHolder.getTextView(R.id.tv_title).setText(item.getTitle());
                Glide.with(requireContext()).load(item.getHead_img())
                        .placeholder(R.mipmap.ic_image_loading).dontAnimate().into(viewHolder.getImageView(R.id.civ_icon));
                viewHolder.getTextView(R.id.tv_user_name).setText(item.getUsername());
                viewHolder.getTextView(R.id.tv_category).setText(item.getC_title());
                viewHolder.getTextView(R.id.download_count).setText(String.valueOf(item.getDownloads()));
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_res;
            }
        }).setOnItemClickListener((view, position) -> {
            ResVO resVO = adapter.getData().get(position);
            Intent intent = new Intent(requireContext(), ResDetailActivity.class);
            // The whole clicked ResVO goes to ResDetailActivity as the members extra.
            intent.putExtra("members", resVO);
            // Shared-element transitions need API 21, so the cover is matched through the
            // shareImage transition name only there; older devices get a plain start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(requireActivity(), view.findViewById(R.id.iv_cover),
                                getResources().getString(R.string.shareImage));
                startActivity(intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        });
        // Each load-more trigger keeps the current filters and asks for the next page.
        adapter.setOnLoadMoreListener(20, () -> loadMoreRes());
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Switches to a label: stores its id, clears the category filter and resets the category text
     * and color, requests page 1, then builds a fresh popup over that label's categories. The
     * popup callbacks change categoryId and the text's look before refreshing, so the next request
     * carries the new filter.
     */
    private void initPopuWindown(Categories c) {
        labelId = c.getId();
        categoryId = "";
        tvCategory.setText(getResources().getString(R.string.category));
        tvCategory.setTextColor(getResources().getColor(R.color.color_gray3));
        refreshRes();
        categoryPopup = new PopupCategory(requireContext(), c.getCategories());
        categoryPopup.setOnPopuClickListener(new PopupCategory.OnPopuClickListener() {
            @Override
            public void onClean() {
                categoryId = "";
                tvCategory.setText(getResources().getString(R.string.category));
                tvCategory.setTextColor(getResources().getColor(R.color.color_gray3));
                refreshRes();
            }

            @Override
            public void onComplete(String ids, String titles) {

                // The theme color marks an active category filter, and gray marks none.
                tvCategory.setTextColor(getResources().getColor(R.color.color_theme));
                tvCategory.setText(titles);
                categoryId = ids;
                refreshRes();
            }
        });
    }

    private void initTab(List<Categories> data) {
        // Set before the first addTab below selects "all", whose listener sends the first request.
        tab = 1;
        // The label listener is attached before its tabs, so selecting the all tab automatically
        // sends the first request. The sort listener is attached after its tabs, so its first
        // selection sends nothing and tab keeps the 1 set above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position != 0) {
                    // Position 0 is the all tab, so label tab n maps to data index n-1.
                    initPopuWindown(data.get(position - 1));
                    isFirst = true;
                } else {
                    labelId = 0;
                    categoryId = "";
                    refreshRes();
                }
                // The category picker is shown only inside a label.
                tvCategory.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                if (isFirst) {
                    refreshRes();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.all)));
        for (Categories category : data) {
            tabLayout.addTab(tabLayout.newTab().setText(category.getTitle()));
        }
        tabs.addTab(tabs.newTab().setText(getResources().getString(R.string.hot)));
        tabs.addTab(tabs.newTab().setText(getResources().getString(R.string.last_news)));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The parameter named tab shadows the field, hence the qualified assignment;
                // position 0 maps to 1 and position 1 maps to 2.
                ResourceFragment.this.tab = position == 0 ? 1 : 2;
                refreshRes();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void loadMoreRes() {
        // After a refresh at page 1, the first load-more asks for page 2, through the same
        // presenter call as a refresh.
        page += 1;
        presenter.refreshRes(tab, labelId, categoryId, page);
    }

    private void refreshRes() {
        // Every filter change routes here, so paging restarts from the first page.
        page = 1;
        presenter.refreshRes(tab, labelId, categoryId, page);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_res, container, false);
        bind = ButterKnife.bind(this, view);
        // A view made again for a kept fragment gets the grid it already has.
        if (adapter != null) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        bind.unbind();
    }

    @Override
    public void onError(String msg) {
        // Stops the swipe spinner for both refresh and load-more failures.
        swipeRefresh.setRefreshing(false);
        ToastUtil.show(requireContext(), msg);
    }

    @OnClick({R.id.tv_category})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_category:
                if (categoryPopup != null) {
                    categoryPopup.showPopu(tabs);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getTabs answers through showTabs, whose label tabs then send the first resource request.
        presenter = new ResourcePresenterImpl(this);
        presenter.getTabs();
        swipeRefresh.setOnRefreshListener(() -> {
            refreshRes();
        });
    }

    @Override
    public void showRes(List<ResVO> data, LoadType type, String msg) {
        swipeRefresh.setRefreshing(false);
        if (adapter == null) {
            // On the first reply, the adapter is built around this data, so the branches below act
            // on an adapter that already holds it.
            createAdapter(data);
        }
        // Hides any earlier empty message before the reply type decides whether to show it again.
        adapter.showEmptyView(false, "");
        switch (type) {
            case REFRESH_SUCCESS:
                // An empty page 1 does not call setData, so it keeps the adapter's old list, shows
                // the empty message, disables load-more and redraws. A non-empty page 1 replaces
                // the list and re-enables load-more.
                if (data.isEmpty()) {
                    adapter.showEmptyView(true, getString(R.string.resource_empty));
                    adapter.enableLoadMore(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setData(data);
                    adapter.enableLoadMore(true);
                }
                break;
            case LOAD_MORE_SUCCESS:
                // Called before the empty check, so it runs for every load-more reply. An empty
                // page passes null to enableLoadMore and shows a snackbar instead of adding data.
                adapter.loadMoreSuccess();
                if (data.isEmpty()) {
                    adapter.enableLoadMore(null);
                    Snackbar.make(recyclerView, getResources().getString(R.string.load_more_null),
                            Snackbar.LENGTH_SHORT).show();
                    return;
                }
                adapter.addMoreData(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void showTabs(List<Categories> data) {
        initTab(data);
    }
}
