/*
 * Shows the records the presenter loads for the student and group ids taken from the intent
 * extras. A refresh answer replaces the list and enables paging again. Any other answer appends a
 * page. The refresh indicator is turned on by hand for the first load and turned off on every
 * answer, whatever its kind.
 */
package com.belnoto.family.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.bean.DataBean;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.ui.presenter.PhyPresenter;
import com.belnoto.family.ui.presenter.PhyPresenterImpl;
import com.belnoto.family.ui.view.PhyView;
import com.belnoto.family.widget.RecyclerViewDivider;

import java.util.List;

/**
 * The child's physiology records (extras GROUP_ID, studentId), newest first: pull to refresh, 20 a page.
 */
public class PhyActivity extends BaseActivity implements PhyView {
    private SwipeRefreshLayout swipeRefresh;
    private BaseRecyclerAdapter<DataBean> adapter;
    private PhyPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phy;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle(R.string.phy_record);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Starts with no data and is filled by the first refresh.
        adapter = new BaseRecyclerAdapter<DataBean>(this, null) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, DataBean item) {
                holder.getTextView(R.id.tv_date).setText(item.getFormatRecordDate());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_phy;
            }
        };
        // With the page size of 20, reaching the end of the list calls loadMoreData. The lambda
        // reads the presenter field only when it runs, so assigning it further down is enough.
        adapter.setOnLoadMoreListener(20, () -> presenter.loadMoreData());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The presenter is created after the adapter and list exist, because its answers go
        // straight to showList.
        presenter = new PhyPresenterImpl(getIntent().getStringExtra("studentId"), getIntent().getStringExtra("GROUP_ID"), this);
        swipeRefresh.setOnRefreshListener(presenter::refreshData);
        // setRefreshing does not call the refresh listener, so the first load is started by hand
        // on the next line.
        swipeRefresh.setRefreshing(true);
        presenter.refreshData();
    }

    @Override
    public void showList(List<DataBean> phyLevelList, String date, LoadType loadType) {
        swipeRefresh.setRefreshing(false);
        // REFRESH_SUCCESS shows the empty view when the list is empty, replaces the data and
        // enables load-more. Every other type appends and ends the load-more state.
        if (loadType == LoadType.REFRESH_SUCCESS) {
            adapter.showEmptyView(phyLevelList.isEmpty(), getString(R.string.phy_null));
            adapter.setData(phyLevelList);
            adapter.enableLoadMore(true);
        } else {
            adapter.addMoreData(phyLevelList);
            adapter.loadMoreSuccess();
        }
    }
}
