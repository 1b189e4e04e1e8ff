/*
 * Shows the family education screen: an auto-playing ad banner above a pull-to-refresh list of
 * education items, filled through the FamEducationView callbacks showADs and showContent. A
 * presenter is created in onViewCreated and asked to refresh at start and on each swipe, and the
 * list adapter asks it for more data on load-more. The list adapter is built once, on the first
 * showContent call, and is kept in a field so that a re-created view reuses it. Taps on a list
 * item or a banner ad open FamEduDetailActivity with the tapped bean as an extra.
 */
package com.belnoto.family.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.example.library.banner.BannerLayout;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.AdsBean;
import com.belnoto.family.education.bean.DataBean;
import com.belnoto.family.education.presenter.FamEduPresenter;
import com.belnoto.family.education.presenter.FamEduPresenterImpl;
import com.belnoto.family.education.view.FamEducationView;
import com.belnoto.family.store.BaseAdAdapter;
import com.belnoto.family.util.DisplayUtil;

import java.util.List;

/**
 * Education module of the family version
 */
public class FamEducationFragment extends Fragment implements FamEducationView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recycler)
    BannerLayout bannerLayout;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private Unbinder bind;
    private FamEduPresenter presenter;
    /**
     * Stays null until the first showContent call builds it.
     */
    private BaseRecyclerAdapter<DataBean> adapter;

    /**
     * Builds the list adapter from the first delivered page, wires item taps and load-more, and
     * attaches it with a vertical linear layout.
     */
    private void initAdapter(List<DataBean> dataList) {
        (adapter = new BaseRecyclerAdapter<DataBean>(requireContext(), dataList) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, DataBean bean) {
                // Cover width is the screen width less 32dp, and height is 0.4 of that; if dip2px
                // returns 96 on a 1080 px screen, the cover is 984 by round(393.6) = 394 px.
                final int width = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(requireContext(), 32f);
                int height = Math.round(width * 0.4f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                holder.getImageView(R.id.iv_cover).setLayoutParams(params);

                Glide.with(requireContext()).load(bean.getCover()).into(holder.getImageView(R.id.iv_cover));
                // The tags are joined with commas and the trailing comma is cut off, so ["A","B"]
                // becomes "A,B" and no tags give "".
                StringBuilder builder = new StringBuilder();
                for (String s : bean.getL_title()) {
                    builder.append(s);
                    builder.append(",");
                }
                holder.getTextView(R.id.tvf_type).setText(builder.substring(0, Math.max(builder.length() - 1, 0)));
                holder.getTextView(R.id.tv_title).setText(bean.getTitle());
                holder.getTextView(R.id.tv_red_count).setText(String.valueOf(bean.getReads()));
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_fam_edu;
            }
        }).setOnItemClickListener(new com.belnoto.family.base.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bean comes from the adapter's current data at the tapped position, and the
                // whole DataBean travels as the extra under the key plan_id.
                DataBean bean = adapter.getData().get(position);
                Intent intent = new Intent(requireActivity(), FamEduDetailActivity.class);
                intent.putExtra("plan_id", bean);
                startActivity(intent);
            }

        });
        // Load-more triggers call presenter.loadMoreData, and the LOAD_MORE branches of
        // showContent then settle the footer with loadMoreSuccess or loadMoreFailed.
        adapter.setOnLoadMoreListener(20, () -> presenter.loadMoreData());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fam_education, container, false);
        bind = ButterKnife.bind(this, view);
        // A view made again for a kept fragment gets the list it already has.
        if (adapter != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are set only once a view has been created, in onCreateView and
        // onViewCreated.
        bind.unbind();
        presenter.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made for every new view and is asked to refresh at once.
        presenter = new FamEduPresenterImpl(this);
        presenter.refreshData();
        /* Set listener for SwipeRefresh */
        refreshLayout.setOnRefreshListener(() -> presenter.refreshData());
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showADs(List<AdsBean> data) {
        // A null or empty ad list hides the banner, and nothing is bound to it.
        if (data == null || data.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        BaseAdAdapter<AdsBean> adapter = new BaseAdAdapter<AdsBean>(requireContext(), data) {

            @Override
            protected void bindItem(BaseRecyclerViewHolder holder, AdsBean bean) {
                CardView cardView = holder.getView(R.id.cardView);
                // Card width is the screen width less 60dp on each side, and height is 0.56 of
                // that; if dip2px(60) is 180 on a 1080 px screen, the card is 720 by round(403.2)
                // = 403 px.
                final int width = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(requireContext(), 60f) * 2;
                int height = Math.round(width * 0.56f);
                cardView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                Glide.with(getContext()).load(bean.getCover_url())
                        .placeholder(R.mipmap.ic_image_loading)
                        .dontAnimate()
                        .into(holder.getImageView(R.id.imageview));
            }


            @Override
            protected void onItemClick(AdsBean bean, View view) {
                Intent intent = new Intent(requireActivity(), FamEduDetailActivity.class);
                // Banner taps send the AdsBean under the key ad_plate, so the detail screen gets a
                // different extra than list taps.
                intent.putExtra("ad_plate", bean);
                startActivity(intent);
            }

        };
        bannerLayout.setAdapter(adapter);
        bannerLayout.setAutoPlaying(true);
    }

    @Override
    public void showContent(List<DataBean> dataList, LoadType actionType, String message) {
        refreshLayout.setRefreshing(false);
        if (adapter == null) {
            // On the first answer the adapter is built from this list, whatever the load type.
            initAdapter(dataList);
        }
        // The empty view is hidden on each answer and shown again only for REFRESH_ERROR.
        adapter.showEmptyView(false, "");
        switch (actionType) {
            case REFRESH_SUCCESS:
                // A successful refresh replaces the whole list and turns load-more back on.
                adapter.setData(dataList);
                adapter.enableLoadMore(true);
                break;
            case REFRESH_ERROR:
                // A failed refresh keeps the rows already held, disables load-more and shows the
                // message in the empty view.
                adapter.enableLoadMore(false);
                adapter.showEmptyView(true, message);
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_SUCCESS:
                adapter.loadMoreSuccess();
                // An empty page appends nothing and hands enableLoadMore null, unlike the true and
                // false used on refresh.
                if (dataList.isEmpty()) {
                    adapter.enableLoadMore(null);
                } else {
                    adapter.addMoreData(dataList);
                }
                break;
            case LOAD_MORE_ERROR:
                // The footer shows the failure; a tap on it asks for the page again.
                adapter.loadMoreFailed(message);
                break;
        }

    }
}
