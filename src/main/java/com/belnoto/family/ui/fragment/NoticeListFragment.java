/*
 * Shows a pull-to-refresh, pageable list of notices and opens a notice's detail screen when a row
 * is tapped. onViewCreated builds a NoticeListPresenter and starts a refresh, and results come
 * back through showMessage as a list plus a LoadType. The adapter is created on the first result
 * and kept in a field, so a recreated view reattaches the same rows instead of starting empty.
 * Swipe gestures and load-more scrolling both go to the presenter field.
 */
package com.belnoto.family.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.bean.NoticeListBean;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.ui.NoticeDetailActivity;
import com.belnoto.family.ui.presenter.NoticeListPresenter;
import com.belnoto.family.ui.presenter.NoticeListPresenterImpl;
import com.belnoto.family.ui.view.NoticeLsitView;
import com.belnoto.family.widget.RecyclerViewDivider;

import java.util.List;

public class NoticeListFragment extends Fragment implements NoticeLsitView {
    /**
     * Replaced on each onViewCreated; the lambdas read this field when they run, so they use the
     * newest presenter.
     */
    private NoticeListPresenter presenter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Null until the first showMessage call; its layout manager and divider are attached in
     * creageAdapter.
     */
    private BaseRecyclerAdapter<NoticeListBean> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_list, container, false);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (adapter != null) {
            // A recreated view gets the rows the fragment already holds.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.addItemDecoration(new RecyclerViewDivider(requireContext(), LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
        presenter = new NoticeListPresenterImpl(this);
        // Turned on by hand because setRefreshing does not fire the refresh listener; every
        // showMessage call turns it off.
        swipeRefresh.setRefreshing(true);
        presenter.refreshData();
        swipeRefresh.setOnRefreshListener(() -> presenter.refreshData());
    }

    @Override
    public void showMessage(List<NoticeListBean> messageBeanList, LoadType type) {
        swipeRefresh.setRefreshing(false);
        // The first result creates the adapter from its own list, even when that result is an
        // error.
        if (adapter == null) {
            creageAdapter(messageBeanList);
        }
        // Cleared first so that only a REFRESH_ERROR leaves the empty view showing.
        adapter.showEmptyView(false, "");
        switch (type) {
            case REFRESH_SUCCESS:
                // A successful refresh replaces all rows and turns paging back on after an earlier
                // refresh error.
                adapter.setData(messageBeanList);
                adapter.enableLoadMore(true);
                break;
            case LOAD_MORE_SUCCESS:
                // Appends the next page to the rows already shown, then tells the adapter the
                // load-more finished.
                adapter.addMoreData(messageBeanList);
                adapter.loadMoreSuccess();
                break;
            case REFRESH_ERROR:
                // With paging off, only the error text is shown; notifyDataSetChanged redraws the
                // list after the change.
                adapter.enableLoadMore(false);
                adapter.showEmptyView(true, getString(R.string.get_res_error));
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_ERROR:
                // Rows already loaded stay; only the load-more footer gets the error text.
                adapter.loadMoreFailed(getString(R.string.get_res_error));
                break;
        }

    }

    /**
     * Builds the notice adapter once, wires paging and item clicks, and attaches it with a
     * vertical layout and divider.
     */
    private void creageAdapter(List<NoticeListBean> list) {
        (adapter = new BaseRecyclerAdapter<NoticeListBean>(requireContext(), list) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, NoticeListBean bean) {
                ImageView iv_notice = holder.getImageView(R.id.iv_notice);
                iv_notice.setVisibility(TextUtils.isEmpty(bean.getImg()) ? View.VISIBLE : View.GONE);
                // The poster's head image uses the loading placeholder and no fade-in.
                Glide.with(requireContext()).load(bean.getHead_img())
                        .dontAnimate()
                        .placeholder(R.mipmap.ic_image_loading)
                        .into(holder.getImageView(R.id.civ_icon));
                holder.getTextView(R.id.tv_title).setText(bean.getTitle());
                holder.getTextView(R.id.tv_nick_name).setText(bean.getNickname());
                holder.getTextView(R.id.tv_date).setText(bean.getReleased_at());
                // This check sets the picture's final visibility: shown and loaded when the notice
                // has an image URL, hidden when it is null or empty, so a reused holder does not
                // keep an earlier row's picture visible.
                if (TextUtils.isEmpty(bean.getImg())) {
                    iv_notice.setVisibility(View.GONE);
                } else {
                    iv_notice.setVisibility(View.VISIBLE);
                    Glide.with(requireContext()).load(bean.getImg())
                            .into(iv_notice);
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_notice;
            }

        }).setOnLoadMoreListener(20, () -> presenter.loadMoreData());
        // The tapped row's notice id goes to NoticeDetailActivity under the "plan_id" extra;
        // position indexes the adapter's current data list.
        adapter.setOnItemClickListener((view, position) -> {
            NoticeListBean bean = adapter.getData().get(position);
            Intent intent = new Intent(requireContext(), NoticeDetailActivity.class);
            intent.putExtra("plan_id",bean.getId());
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(requireContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    void loadImage(RequestManager requestManager, String url, ImageView imageView) {
        requestManager.load(url)
                .placeholder(R.mipmap.ic_image_loading)
                .dontAnimate()
                .into(imageView);
    }
}
