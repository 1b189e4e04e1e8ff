/*
 * Shows system notices in pages, fed by a NoticeListPresenter that reports back through
 * showMessage with a LoadType. initView finds the list and creates SystemNoticePresenterImpl with
 * this activity as its view. It then asks for the first page. The first showMessage call builds
 * the adapter. After that, refreshes replace the data, load-more results append, and errors show
 * either an empty view or a load-more failure. Tapping a notice opens NoticeDetailActivity.
 */
package com.belnoto.family.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.bean.NoticeListBean;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.ui.presenter.NoticeListPresenter;
import com.belnoto.family.ui.presenter.SystemNoticePresenterImpl;
import com.belnoto.family.ui.view.NoticeLsitView;
import com.belnoto.family.widget.RecyclerViewDivider;

import java.util.List;

/**
 * 系统公告
 */
public class SystemNoticeListActivity extends BaseActivity implements NoticeLsitView {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<NoticeListBean> adapter;
    /**
     * Created in initView before refreshData, and also called by the adapter's load-more listener.
     */
    private NoticeListPresenter presenter;


    /**
     * Runs once, from the first showMessage, so the adapter starts with that first list whatever
     * its LoadType.
     */
    private void creageAdapter(List<NoticeListBean> list) {
        adapter = new BaseRecyclerAdapter<NoticeListBean>(this, list) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, NoticeListBean item) {
                ImageView imageView = holder.getImageView(R.id.iv_notice);
                imageView.setVisibility(TextUtils.isEmpty(item.getImg()) ? View.VISIBLE : View.GONE);
                holder.getTextView(R.id.tv_title).setText(item.getTitle());
                holder.getTextView(R.id.tv_date).setText(item.getReleased_at());
                // A row shows and loads its image only when the notice has an image URL; otherwise
                // the view is hidden.
                if (TextUtils.isEmpty(item.getImg())) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(SystemNoticeListActivity.this).load(item.getImg()).into(imageView);
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_system_notice;
            }
        };
        // Load-more asks the presenter for more data; showMessage handles the LOAD_MORE_SUCCESS
        // and LOAD_MORE_ERROR replies.
        adapter.setOnLoadMoreListener(20, () -> {
            presenter.loadMoreData();
        });
        adapter.setOnItemClickListener((view, position) -> {
            NoticeListBean noticeListBean = adapter.getData().get(position);
            Intent intent = new Intent(this, NoticeDetailActivity.class);
            // The detail screen gets the notice id under "plan_id" and isAd set to true.
            intent.putExtra("plan_id", noticeListBean.getId());
            intent.putExtra("isAd", true);
            startActivity(intent);

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

    }


    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        presenter = new SystemNoticePresenterImpl(this);
        presenter.refreshData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notice_list;
    }

    @Override
    public void showMessage(List<NoticeListBean> list, LoadType loadType) {
        if (adapter == null) {
            creageAdapter(list);
        }
        // Clears any earlier empty view first; only REFRESH_ERROR turns it back on.
        adapter.showEmptyView(false, "");
        switch (loadType) {
            case REFRESH_SUCCESS:
                adapter.setData(list);
                // Re-enables load-more, which a previous REFRESH_ERROR switched off.
                adapter.enableLoadMore(true);
                break;
            case LOAD_MORE_SUCCESS:
                adapter.addMoreData(list);
                adapter.loadMoreSuccess();

                break;
            case REFRESH_ERROR:
                adapter.enableLoadMore(false);
                adapter.showEmptyView(true, getString(R.string.get_res_error));
                // A full redraw makes the empty view with the error text appear.
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_ERROR:
                adapter.loadMoreFailed(getString(R.string.get_res_error));
                break;
        }
    }
}
