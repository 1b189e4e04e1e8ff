/*
 * Searches foods by typed keyword, shows the results in a paged list and returns the tapped one to
 * the calling screen. Typing or swiping down calls refreshData, and reaching the list end calls
 * loadMoreData. Both set page and isLoadMore, then requestServices sends searchFood on an io
 * thread. The reply comes back on the main thread through BaseSubscriber to requestSuccess or
 * requestError. initAdapter builds the adapter on the first reply, then replaces or appends rows
 * according to isLoadMore.
 */
package com.belnoto.family.feed;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.FoodDTO;
import com.belnoto.family.bean.FoodItems;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.util.ToastUtil;
import com.belnoto.family.widget.RecyclerViewDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscription;

public class AddFoodActivity extends BaseActivity implements RequestCallback<FoodDTO> {

    @BindView(R.id.et_add_food)
    EditText etAddFood;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * Page to request next. It is 0 until the first refresh sets it to 1; loadMoreData raises it
     * by one, and requestError lowers it again after a failed load-more.
     */
    private int page;
    /**
     * Last non-empty text of the search field. It stays null until the user types, so a swipe
     * before that passes null to searchFood.
     */
    private String keyWord;
    /**
     * True while the pending reply should be appended rather than replace the list; read by
     * initAdapter and requestError.
     */
    private boolean isLoadMore;
    /**
     * Null until the first reply reaches initAdapter, which creates it once and reuses it
     * afterwards.
     */
    private BaseRecyclerAdapter<FoodItems> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_food;
    }

    @Override
    protected void initView() {
        etAddFood.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field sends no request, so keyWord and the list keep the last
                // search.
                if (TextUtils.isEmpty(s)){
                    return;
                }

                keyWord = s.toString();
                refreshData();
                // setRefreshing(true) only shows the spinner and does not call the refresh
                // listener, so refreshData above is the only request sent.
                refreshLayout.setRefreshing(true);
            }
        });

        refreshLayout.setOnRefreshListener(() -> refreshData());
    }

    private void createAdapter(List<FoodItems> list) {
        adapter = new BaseRecyclerAdapter<FoodItems>(this, list) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, FoodItems item) {
                holder.getTextView(R.id.tv_title).setText(item.getName());
                Glide.with(AddFoodActivity.this).load(item.getThumb_image_url())
                        .placeholder(R.mipmap.ic_image_loading)
                        .dontAnimate()
                        .into(holder.getImageView(R.id.civ_icon));
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_food;
            }
        };

        adapter.setOnItemClickListener((view, position) -> {
            // The position indexes the adapter's whole data, which includes every appended page,
            // and the chosen item goes back to the caller under msnots_family.
            FoodItems foodItems = adapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("msnots_family", foodItems);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        adapter.setOnLoadMoreListener(20, () -> loadMoreData());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    private void initAdapter(List<FoodItems> list) {
        refreshLayout.setRefreshing(false);

        if (adapter == null) {
            createAdapter(list);
        }

        // Called with false first so that only the empty-first-page branch below ends with the
        // empty text visible.
        adapter.showEmptyView(false, "");
        if (isLoadMore) {
            // A load-more reply with no items calls enableLoadMore(null) and keeps the existing
            // rows; a non-empty one is appended after them.
            adapter.loadMoreSuccess();
            if (list == null || list.isEmpty()) {
                adapter.enableLoadMore(null);
            } else {
                adapter.addMoreData(list);
            }
        } else if (list == null || list.isEmpty()) {
            // A first page with no items turns load-more off and shows the search_empty text
            // instead of rows.
            adapter.enableLoadMore(false);
            adapter.showEmptyView(true, getResources().getString(R.string.search_empty));
            adapter.notifyDataSetChanged();
        } else {
            adapter.enableLoadMore(true);
            adapter.setData(list);
        }
    }

    private void loadMoreData(){
        // Example: after a refresh page is 1, so this asks for page 2.
        page += 1;
        isLoadMore = true;
        requestServices();
    }

    private void refreshData(){
        page = 1;
        isLoadMore = false;
        requestServices();
    }
    
    private void requestServices(){
        // Each request sets the flag again just before its own answer is handed on.
        final boolean loadMore = isLoadMore;
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .searchFood(keyWord, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = loadMore)
                .subscribe(new BaseSubscriber<>(this));
    }

    @Override
    public void requestError(String msg) {
        // A failed page is asked for again when the footer is tapped, so its number is given back.
        refreshLayout.setRefreshing(false);
        if (isLoadMore) {
            // Example: a failed request for page 3 sets page back to 2, so the retry asks for 3
            // again. A failed refresh only hides the spinner and shows the toast.
            page -= 1;
            adapter.loadMoreFailed(msg);
        }
        ToastUtil.show(this, msg);
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        // Reactive Streams treats Integer.MAX_VALUE as unbounded demand, so the reply is never
        // held back for lack of requests.
        subscription.request(Integer.MAX_VALUE);
    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void requestSuccess(FoodDTO foodDTO) {
        // Only code 0 counts as success. Any other code fails the request with the server message
        // and leaves the list untouched.
        if (foodDTO.getCode() == 0){
            initAdapter(foodDTO.getData().getItems());
        }else {
            requestError(foodDTO.getMsg());
        }
    }
}
