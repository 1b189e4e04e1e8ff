/*
 * Lists the user's downloaded resources with pull-to-refresh, paging and a delete action per row,
 * backed by a MyResPresenter created in initView. The view callbacks showMyDownlaod, delSuccess,
 * onError and the progress methods update the screen, and a successful delete triggers a full
 * refresh. The adapter is created from the first result and is then fed by setData or addMoreData.
 * Row taps open ResDetailActivity with the ResVO under the key members.
 */
package com.belnoto.family.education;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.education.bean.ResVO;
import com.belnoto.family.education.presenter.MyResPresenter;
import com.belnoto.family.education.presenter.MyResPresenterImpl;
import com.belnoto.family.education.view.MyResView;
import com.belnoto.family.util.ToastUtil;
import com.belnoto.family.widget.RecyclerViewDivider;
import com.belnoto.family.widget.SwipeItemLayout;

import java.util.List;

/**
 * My Downloads Folder
 */

public class MyResourceActivity extends BaseActivity implements MyResView {

    private MyResPresenter presenter;
    /**
     * Null until the first showMyDownlaod call builds it.
     */
    private BaseRecyclerAdapter<ResVO> adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout refreshLayout;

    private void createAdapter(List<ResVO> data) {
        (adapter = new BaseRecyclerAdapter<ResVO>(this, data) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, ResVO bean) {
                holder.getTextView(R.id.tv_res_title).setText(bean.getTitle());
                holder.getTextView(R.id.tv_res_date).setText(bean.getUploaded_at());
                // A deleted value of 1 shows the deleted text, and any other value shows the
                // complete-look text.
                holder.getTextView(R.id.tv_res_state).setText(bean.getDeleted() == 1 ? getResources().getString(R.string.deleted) : getResources().getString(R.string.complete_look));
                // The row container gets its own click listener, which opens the same detail
                // screen as the adapter's item click.
                holder.getView(R.id.rl_item).setOnClickListener(new OnItemClickListener(bean, MyResourceActivity.this));
                // The delete action calls the presenter with the item id, and the list is reloaded
                // only when delSuccess arrives.
                holder.getView(R.id.tv_delete).setOnClickListener(v -> presenter.delMyDownload(bean.getId()));
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_my_download;
            }

        })
                .setOnLoadMoreListener(20, this::loadMoreData);
        adapter.setOnItemClickListener((view, position) -> {
            ResVO bean = adapter.getData().get(position);
            Intent intent = new Intent(MyResourceActivity.this, ResDetailActivity.class);
            intent.putExtra("members", bean);
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    private void loadMoreData() {
        presenter.loadMoreData();
    }

    private void refershData() {
        presenter.refreshData();
    }

    @Override
    public void delSuccess() {
        ToastUtil.show(this, getResources().getString(R.string.deleted));
        // After a delete the whole list is fetched again rather than one row being removed
        // locally.
        refershData();
    }

    @Override
    public void dismissProgress() {
        hideLoadingDialog();
    }

    @Override
    protected void initView() {
        presenter = new MyResPresenterImpl(this);
        // The spinner is shown at once because the first refresh starts two lines below, and both
        // showMyDownlaod and onError stop it.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this::refershData);
        refershData();
    }

    @Override
    public void onError(String error) {
        // Errors stop the spinner, close the loading dialog and show a toast; the list stays as
        // it is.
        refreshLayout.setRefreshing(false);
        dismissProgress();
        ToastUtil.show(this, error);
    }

    @Override
    public void showMyDownlaod(List<ResVO> data, LoadType loadType, String message) {
        refreshLayout.setRefreshing(false);
        // The first result, whatever its type, seeds the adapter.
        if (adapter == null) createAdapter(data);
        adapter.showEmptyView(false, "");
        switch (loadType) {
            case REFRESH_SUCCESS:
                // An empty refresh shows the no-downloads message and turns load-more off, and
                // setData is not called, so the rows already held are not replaced.
                if (data.isEmpty()) {
                    adapter.showEmptyView(true, getResources().getString(R.string.you_not_download_res));
                    adapter.enableLoadMore(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.enableLoadMore(true);
                    adapter.setData(data);
                }
                break;
            case LOAD_MORE_SUCCESS:
                adapter.loadMoreSuccess();
                // An empty next page appends nothing and passes null to enableLoadMore.
                if (data.isEmpty())
                    adapter.enableLoadMore(null);
                else
                    adapter.addMoreData(data);
                break;
        }

    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }
}
