/*
 * Lists zones with their countries from the server and hands the tapped one back to the caller as
 * an activity result. initView starts the zone request on an IO thread and observes it on the main
 * thread. It passes this activity to BaseSubscriber as its RequestCallback. beforeRequest keeps
 * the subscription and shows the progress bar, requestSuccess or requestError builds the list, and
 * requestComplete hides the bar. onDestroy cancels the kept subscription.
 */
package com.belnoto.family.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.ZoneBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.widget.RecyclerViewDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscription;

public class SelectZoneAcitivity extends BaseActivity implements RequestCallback<BaseBean<ZoneBean>> {
    private BaseRecyclerAdapter<ZoneBean> adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Set in beforeRequest and cancelled in onDestroy; it stays null if beforeRequest never ran,
     * hence the null check there.
     */
    private Subscription subscription;

    /**
     * Creates a fresh adapter over data and attaches it to recyclerView. On success, data is the
     * server list and the message is empty. On failure, data is null and msg carries the server or
     * error text shown in the empty view.
     */
    private void createAdapter(final List<ZoneBean> data, String msg) {
        adapter = new BaseRecyclerAdapter<ZoneBean>(this, data) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, ZoneBean item) {
                holder.getTextView(R.id.tv_country).setText(item.getCountry());
                holder.getTextView(R.id.tv_zone).setText(item.getZone());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_zone;
            }
        };
        // Null and empty lists are treated alike, so a code-0 reply with zero zones shows the
        // empty view with an empty message.
        if (data == null || data.size()==0) {
            adapter.showEmptyView(true, msg);
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener((view, position) -> {
            ZoneBean zoneBean = adapter.getData().get(position);
            Intent result = new Intent();
            result.putExtra("zone",zoneBean.getZone());
            result.putExtra("country",zoneBean.getCountry());
            // The caller reads the pick from the "zone" and "country" extras, which finish() then
            // delivers with RESULT_OK.
            setResult(RESULT_OK, result);
            finish();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_zone;
    }

    @Override
    protected void initView() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("");
        // Observing on the main thread lets the callback methods touch the progress bar and the
        // list directly.
        RetrofitManager
                .getInstance(HostType.DEFAULT)
                .getApiServices()
                .getZone()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.cancel();
        }
    }

    @Override
    public void beforeRequest(Subscription d) {
        subscription = d;
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestSuccess(BaseBean<ZoneBean> baseBean) {
        // Only code 0 counts as success; any other code shows the server's msg in place of a list.
        if (baseBean.getCode() == 0) {
            createAdapter(baseBean.getData(), "");
        }else {
            createAdapter(null, baseBean.getMsg());
        }
    }

    @Override
    public void requestError(String message) {
        createAdapter(null, message);
    }

    @Override
    public void requestComplete() {
        // Progress is hidden only here, not in requestSuccess or requestError.
        progress.setVisibility(View.GONE);
    }
}
