/*
 * Lets the user search products by keyword, showing hot-keyword and saved-history tags while the
 * query is empty and a paged result list with load more otherwise. initView sets up the DAOs and
 * presenter, then initListener attaches the text, keyboard and tag listeners and asks the
 * presenter for hot keywords, which come back through showHotProduct. Searches go through
 * searchProduct, which resets paging and fills the shared request map, and loadMoreProducts reuses
 * that map with the next page. Every answer lands in showProductList, which builds the list
 * adapter on first use. History is the hotProductVODao table: a keyboard search appends to it, and
 * setHistorySearch reloads it into the tags.
 */
package com.belnoto.family.store;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.belnoto.family.App;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.db.HotProductDTODao;
import com.belnoto.family.db.HotProductVODao;
import com.belnoto.family.store.bean.HotProductVO;
import com.belnoto.family.store.bean.ProductVO;
import com.belnoto.family.store.presenter.SearchProductPresenter;
import com.belnoto.family.store.presenter.SearchProductPresenterImpl;
import com.belnoto.family.widget.RecyclerViewDivider;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchProductActivity extends BaseActivity implements SearchProductView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.et_search_product)
    EditText etSearchProduct;
    @BindView(R.id.search_bar)
    LinearLayout searchBar;
    @BindView(R.id.tv_history_search)
    TextView tvHistorySearch;
    @BindView(R.id.tag_history_product)
    TagFlowLayout tagHistoryProduct;
    @BindView(R.id.tag_hot_product)
    TagFlowLayout tagHotProduct;
    @BindView(R.id.ll_tag_layout)
    LinearLayout llTagLayout;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Page index sent as currentPage: 0 on each new search, raised by load more and lowered again
     * when that load fails.
     */
    private int page;
    private BaseRecyclerAdapter<ProductVO> adapter;
    /**
     * Request parameters kept between calls, so a load-more request still carries the key of the
     * last search.
     */
    private HashMap<String, String> map;
    private SearchProductPresenter presenter;

    private HotProductDTODao hotProductDTODao;
    private HotProductVODao hotProductVODao;
    /**
     * Lists behind the two tag adapters, kept so a tag's click position can be turned back into
     * its title.
     */
    private List<HotProductVO> hotProducts;
    private List<HotProductVO> searchHistory;

    /**
     * The map, DAOs and presenter must exist before initListener runs, because it reads history
     * from the DAO and calls the presenter.
     */
    @Override
    protected void initView() {
        App app = (App) getApplication();
        map = new HashMap<>();
        hotProductDTODao = app.getDaoSession().getHotProductDTODao();
        hotProductVODao = app.getDaoSession().getHotProductVODao();
        presenter = new SearchProductPresenterImpl(this);
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_product;
    }

    private void initListener() {
        addSearchListener();
        setHistorySearch();
        tagHotProduct.setOnTagClickListener((view, position, parent) -> {
            // The position indexes hotProducts, the list given to the hot tag adapter.
            if (hotProducts != null && hotProducts.size() > 0) {
                searchProduct(hotProducts.get(position).getTitle());
            }
            return true;
        });
        // A history tap repeats that search without writing a new history entry, since only the
        // keyboard search action inserts.
        tagHistoryProduct.setOnTagClickListener((view, position, parent) -> {
            if (searchHistory != null && searchHistory.size() > 0) {
                searchProduct(searchHistory.get(position).getTitle());
            }
            return false;
        });
        // The hot keywords come back through showHotProduct.
        presenter.getHotProduct();
    }

    private void addSearchListener() {

        etSearchProduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptied text matters here: the screen goes back to the tags, and history is
                // reloaded so entries saved by earlier searches show up. Non-empty edits start no
                // search, which waits for the keyboard search action.
                if (TextUtils.isEmpty(s.toString())) {
                    swipeRefresh.setVisibility(View.GONE);
                    llTagLayout.setVisibility(View.VISIBLE);
                    setHistorySearch();
                }
            }
        });

        etSearchProduct.setOnEditorActionListener((text, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The same trimmed text is searched and, unless empty, stored as a history entry.
                String title = etSearchProduct.getText().toString().trim();
                searchProduct(title);
                if (!TextUtils.isEmpty(title)) {
                    HotProductVO hotProductVO = new HotProductVO();
                    // No check for an existing title is made, so searching the same word twice
                    // stores two entries, each keyed by the current time in milliseconds.
                    hotProductVO.setId(System.currentTimeMillis());
                    hotProductVO.setTitle(title);
                    hotProductVODao.insert(hotProductVO);
                }
                return true;
            }
            return false;
        });
    }


    private void setHistorySearch() {
        // A null or empty result is replaced with a new list, so the adapter and the click handler
        // always get a non-null list.
        searchHistory = hotProductVODao.loadAll();
        if (searchHistory == null || searchHistory.size() == 0) {
            searchHistory = new ArrayList<>();
        }
        TagAdapter<HotProductVO> historyAdapter = new TagAdapter<HotProductVO>(searchHistory) {
            @Override
            public View getView(FlowLayout parent, int position, HotProductVO product) {
                View tagView = LayoutInflater.from(SearchProductActivity.this).inflate(R.layout.flow_hot_product,
                        parent, false);
                TextView productName = tagView.findViewById(R.id.tv_product_name);
                productName.setText(product.getTitle());
                return tagView;
            }
        };
        // A fresh adapter is set on every reload so the tags show the list just read.
        tagHistoryProduct.setAdapter(historyAdapter);
    }

    @OnClick({R.id.tv_cancel, R.id.iv_delete_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete_history:
                // Every history row is deleted, then the tags are rebuilt from the now empty
                // table.
                hotProductVODao.deleteAll();
                setHistorySearch();
                break;
            default:
        }
    }

    /**
     * Runs once, from the first showProductList call; later searches keep this adapter and swap
     * its data, so the divider below is added a single time.
     */
    private void createAdapter(List<ProductVO> productVOS) {
        adapter = new BaseRecyclerAdapter<ProductVO>(this, productVOS) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_procuct_list;
            }

            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, ProductVO data) {
                ImageView imageView = holder.getImageView(R.id.iv_product);
                Glide.with(context).load(data.getHomeImg())
                        .placeholder(R.mipmap.ic_image_loading)
                        .dontAnimate().into(imageView);
                holder.getTextView(R.id.tv_product_name).setText(data.getTitle());
                TextView textView = holder.getTextView(R.id.tv_product_price);
                textView.setText(data.getFormatPrice());
            }

            @Override
            protected int getEmptyLayoutId() {
                return R.layout.item_product_empty;
            }


        };
        adapter.setOnItemClickListener((view, position) -> {
            // The position indexes the adapter's current data, and the product id goes to the
            // detail screen as a string extra under productId.
            ProductVO productVO = adapter.getData().get(position);
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("productId", String.valueOf(productVO.getId()));
            startActivity(intent);
        });
        adapter.setOnLoadMoreListener(20, () -> loadMoreProducts());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showHotProduct(List<HotProductVO> hotProductVOS) {
        this.hotProducts = hotProductVOS;
        TagAdapter<HotProductVO> hotAdapter = new TagAdapter<HotProductVO>(hotProducts) {
            @Override
            public View getView(FlowLayout parent, int position, HotProductVO product) {
                View tagView = LayoutInflater.from(SearchProductActivity.this).inflate(R.layout.flow_hot_product,
                        parent, false);
                TextView productName = tagView.findViewById(R.id.tv_product_name);
                productName.setText(product.getTitle());
                return tagView;
            }
        };
        tagHotProduct.setAdapter(hotAdapter);
    }


    /**
     * A new search always restarts at page 0 and overwrites the key, then hides the tags and shows
     * the refresh spinner until showProductList answers.
     */
    private void searchProduct(String title) {
        page = 0;
        map.put("currentPage", String.valueOf(page));
        map.put("key", title);
        llTagLayout.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(true);
        presenter.searchProduct(map);
    }

    @Override
    public void showProductList(List<ProductVO> list, LoadType loadType, String msg) {
        swipeRefresh.setRefreshing(false);
        if (adapter == null) {
            createAdapter(list);
        }
        adapter.showEmptyView(false, "");
        switch (loadType) {
            case REFRESH_SUCCESS:
                if (list == null || list.size() == 0) {
                    adapter.enableLoadMore(false);
                    adapter.showEmptyView(true, getResources().getString(R.string.product_empty));
                    adapter.notifyDataSetChanged();
                } else {
                    // The new list goes in first: enableLoadMore judges the page by the data.
                    adapter.setData(list);
                    adapter.enableLoadMore(true);
                }
                break;
            case LOAD_MORE_SUCCESS:
                // The footer's loading state is ended first; an empty page then calls
                // enableLoadMore with null and shows a short snackbar, while a non-empty one is
                // appended.
                adapter.loadMoreSuccess();
                if (list == null || list.size() == 0) {
                    adapter.enableLoadMore(null);
                    Snackbar.make(recyclerView, getResources().getString(R.string.load_more_null),
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    adapter.addMoreData(list);
                }
                break;
            case REFRESH_ERROR:
                // A failed refresh shows msg in the empty view with load more off.
                adapter.enableLoadMore(false);
                adapter.showEmptyView(true, msg);
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_ERROR:
                // The failed page is asked for again when the footer is tapped.
                page--;
                adapter.loadMoreFailed(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Example: after a search at page 0, the first load more sends currentPage 1; if it fails,
     * page drops back to 0, so the retry sends 1 again.
     */
    private void loadMoreProducts() {
        page = page + 1;
        map.put("currentPage", String.valueOf(page));
        presenter.searchProduct(map);
    }
}
