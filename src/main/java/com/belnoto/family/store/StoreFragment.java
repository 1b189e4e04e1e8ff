/*
 * Shows a store screen with an ad banner above a paged product list, both inside a
 * NestedScrollView. On view creation it builds a presenter, then asks it for ads and the first
 * page, and the presenter answers through showAds, showProductList and showError. Paging is driven
 * by page and canLoadMore. Scrolling to the bottom asks for the next page, either unfiltered or
 * with the filter map, which is filled from the JSON the category screen returns. A toggle
 * switches the list between a two-column grid and a single-column list, and tapping a product or
 * an ad opens its detail screen.
 */
package com.belnoto.family.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.example.library.banner.BannerLayout;
import com.google.android.material.snackbar.Snackbar;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.store.bean.Category;
import com.belnoto.family.store.bean.CategoryProductVO;
import com.belnoto.family.store.bean.ProdeuctAdDTO;
import com.belnoto.family.store.bean.ProductVO;
import com.belnoto.family.store.presenter.StorePresenter;
import com.belnoto.family.store.presenter.StorePresenterImpl;
import com.belnoto.family.util.DisplayUtil;
import com.belnoto.family.util.GsonUtil;
import com.belnoto.family.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

public class StoreFragment extends Fragment implements StoreView {

    /**
     * Null until the first product result arrives. The scroll listener and the orientation toggle
     * check for null. As a fragment field it outlives a destroyed view and is attached again in
     * onViewCreated.
     */
    private BaseRecyclerAdapter<ProductVO> adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_category)
    TextView tvCategory;

    @BindView(R.id.iv_orientation)
    ImageView ivOrientation;

    /**
     * False selects the two-column grid and true the single-column list. Both getLayoutManager and
     * the adapter's item view type read it.
     */
    private boolean isVertical = false;

    /**
     * Request code for the category screen, matched again in onActivityResult.
     */
    private static final int PRODUCT_CATEGORY = 123;

    /**
     * Parameters for filtered requests: the four filter keys plus currentPage. It is created in
     * initProductList, so that must run before refreshProducets writes to it.
     */
    private HashMap<String, String> map;

    /**
     * Selection JSON last returned by the category screen. When it is non-empty it is sent back to
     * that screen the next time it opens.
     */
    private String json;
    /**
     * Zero-based page index. Refresh resets it to 0, and each load-more request increments it
     * before sending; a failed load-more takes it back.
     */
    private int page;
    /**
     * True while the list can ask for its next page: false while a load-more is pending and after
     * the last page.
     */
    private boolean canLoadMore;

    @BindView(R.id.recycler)
    BannerLayout bannerLayout;
    @BindView(R.id.nestedScrollview)
    NestedScrollView nestedScrollView;
    private StorePresenter presenter;
    private Unbinder unbinder;

    /**
     * Builds the adapter over the first product list, picks each row's layout from the
     * orientation, sends item clicks to the detail screen, and attaches the adapter with the
     * current layout manager.
     */
    private void createAdapter(List<ProductVO> datas) {

        adapter = new BaseRecyclerAdapter<ProductVO>(requireContext(), datas) {
            private static final int HORIZONTAL = 888;
            private static final int VERTICAL = 898;

            @Override
            public int getItemViewType(int position) {
                // A nonzero type from the base adapter is passed through unchanged. Only type 0 is
                // mapped to the grid or list layout, so flipping isVertical changes the layout of
                // ordinary product rows.
                int type = super.getItemViewType(position);
                if (type != 0) {
                    return type;
                }
                return isVertical ? VERTICAL : HORIZONTAL;
            }

            @Override
            public int getItemLayoutId(int viewType) {
                if (viewType == HORIZONTAL) {
                    return R.layout.item_product_grid;
                } else if (viewType == VERTICAL) {
                    return R.layout.item_procuct_list;
                }
                return 0;
            }

            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, ProductVO productVO) {
                Glide.with(context)
                        .load(productVO.getHomeImg())
                        .placeholder(R.mipmap.ic_image_loading)
                        .dontAnimate()
                        .into(holder.getImageView(R.id.iv_product));
                holder.getTextView(R.id.tv_product_name).setText(productVO.getTitle());
                holder.getTextView(R.id.tv_product_price).setText(productVO.getFormatPrice());
            }

            @Override
            protected int getEmptyLayoutId() {
                return R.layout.item_product_empty;
            }
        };
        // Reads the product at the clicked position from the adapter's data and passes its id to
        // the detail screen as a string extra named "productId".
        adapter.setOnItemClickListener((view, position) -> {
            ProductVO productVO = adapter.getData().get(position);
            Intent intent = new Intent(requireContext(), ProductDetailActivity.class);
            intent.putExtra("productId", String.valueOf(productVO.getId()));
            // On API 21 and later, the product image is shared with the detail screen under the
            // shareImage transition name. Older versions start the screen without options.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(requireActivity(), view.findViewById(R.id.iv_product),
                                getResources().getString(R.string.shareImage));
                startActivity(intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Gives a new manager on each call, so callers can swap it whenever the orientation or the
     * empty state changes.
     */
    private RecyclerView.LayoutManager getLayoutManager() {

        if (isVertical) {
            return new LinearLayoutManager(requireContext());
        }
        return new GridLayoutManager(requireContext(), 2);
    }

    /**
     * Asks for the first unfiltered page: page is reset to 0 and sent as the currentPage form
     * field.
     */
    private void homeProduct() {
        page = 0;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("currentPage", String.valueOf(page));
        presenter.getAllProduct(builder.build());
    }

    /**
     * Increments before sending, so the first load-more after a refresh asks for page 1.
     */
    private void homeProductMore() {
        page++;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("currentPage", String.valueOf(page));
        presenter.getAllProductMore(builder.build());
    }

    /**
     * The RecyclerView does not scroll on its own inside the NestedScrollView, so paging is driven
     * by the outer scroll view's position.
     */
    private void initProductList() {
        recyclerView.setNestedScrollingEnabled(false);
        map = new HashMap<>();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrolled to the bottom: load the next page
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // canLoadMore stops a second request while one is pending: loadMoreProducts
                    // clears it, and showProductList sets it again. Example: content 3000px tall
                    // in an 1800px viewport reaches the bottom at scrollY 1200.
                    if (adapter != null && canLoadMore) {
                        loadMoreProducts();
                    }
                }
            }
        });
    }

    /**
     * The category label decides the request. The all_category text routes to the unfiltered call,
     * and any other text routes to the filtered call with map. Both paths add one to page before
     * sending.
     */
    private void loadMoreProducts() {
        // Cleared before the request so that repeated bottom-scroll events send only one.
        canLoadMore = false;
        if (tvCategory.getText().toString().equals(getResources().getString(R.string.all_category))) {
            homeProductMore();
        } else {
            ++page;
            map.put("currentPage", String.valueOf(page));
            presenter.getHomePageSelects(map);
        }
    }

    /**
     * Sets currentPage to "0" in map even for the unfiltered path. The filtered request then
     * starts from the first page with the current filters.
     */
    private void refreshProducets() {
        page = 0;
        map.put("currentPage", String.valueOf(page));
        if (tvCategory.getText().toString().equals(getResources().getString(R.string.all_category))) {
            homeProduct();
        } else {
            presenter.getHomePageSelects(map);
        }
    }

    /**
     * On an OK result from the category screen, stores the JSON and rebuilds map. For each of the
     * four groups in turn (area, group, type, tool), it joins the IDs of checked entries with
     * commas under that group's key. The titles of all checked entries form the label. It then
     * refreshes. Example: area entries with IDs 3 and 7 checked set workarea to "3,7".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PRODUCT_CATEGORY && resultCode == Activity.RESULT_OK) {
            json = data.getStringExtra("categroy_product");
            //默认加载首页带条件的数据
            map.clear();
            // Each key starts at "000" and keeps that value when its group has no checked entry.
            map.put("grouptype", "000");
            map.put("workarea", "000");
            map.put("toolbrand", "000");
            map.put("commoditytype", "000");

            if (!TextUtils.isEmpty(json)) {
                // titles gathers the titles of all four groups for the label; ids gathers the IDs of
                // one group at a time and is emptied after each group.
                StringBuilder titles = new StringBuilder();
                StringBuilder ids = new StringBuilder();
                CategoryProductVO categoryProductVO = GsonUtil.json2Bean(json, CategoryProductVO.class);
                List<Category> areaList = categoryProductVO.getAreaList();
                for (Category category : areaList) {
                    if (category.isChecked()) {
                        titles.append(category.getTitle());
                        titles.append(",");
                        ids.append(category.getId());
                        ids.append(",");
                    }
                }
                if (ids.length() > 0) {
                    // The substring drops the trailing comma ("3,7," becomes "3,7"). The delete
                    // empties ids before the next group is gathered.
                    map.put("workarea", ids.substring(0, ids.length() - 1));
                    ids.delete(0, ids.length());
                }
                List<Category> groupList = categoryProductVO.getGroupList();
                for (Category category : groupList) {
                    if (category.isChecked()) {
                        titles.append(category.getTitle());
                        titles.append(",");
                        ids.append(category.getId());
                        ids.append(",");
                    }
                }
                if (ids.length() > 0) {
                    map.put("grouptype", ids.substring(0, ids.length() - 1));
                    ids.delete(0, ids.length());
                }
                List<Category> typeList = categoryProductVO.getTypeList();
                for (Category category : typeList) {
                    if (category.isChecked()) {
                        titles.append(category.getTitle());
                        titles.append(",");
                        ids.append(category.getId());
                        ids.append(",");
                    }
                }
                if (ids.length() > 0) {
                    map.put("commoditytype", ids.substring(0, ids.length() - 1));
                    ids.delete(0, ids.length());
                }
                List<Category> toolList = categoryProductVO.getToolList();
                for (Category category : toolList) {
                    if (category.isChecked()) {
                        titles.append(category.getTitle());
                        titles.append(",");
                        ids.append(category.getId());
                        ids.append(",");
                    }
                }
                if (ids.length() > 0) {
                    map.put("toolbrand", ids.substring(0, ids.length() - 1));
                    ids.delete(0, ids.length());
                }
                // With no entry checked in any group, titles is empty and the label keeps its
                // current text.
                if (titles.length() > 0) {
                    String category = titles.substring(0, titles.length() - 1);
                    tvCategory.setText(category);
                }
            } else {
                tvCategory.setText(getResources().getString(R.string.all_category));
            }
            // Runs after map and the label are set, because refreshProducets chooses its request
            // by the label text.
            refreshProducets();
        }
    }

    /**
     * Inflates the layout and binds the annotated views and clicks. The returned Unbinder is kept
     * so the bindings can be released in onDestroy.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_product, container, false);
        unbinder = ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The presenter is told to stop along with the view. onViewCreated creates a new one for the
     * next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    /**
     * Search opens the search screen. The category label opens the category screen for a result,
     * passing the last selection. The orientation icon flips isVertical, swaps the icon and the
     * layout manager, and rebinds the rows.
     */
    @OnClick({R.id.ll_search_product, R.id.tv_category, R.id.iv_orientation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search_product:
                Intent searchIntent = new Intent(requireContext(), SearchProductActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.tv_category:
                Intent categoryIntent = new Intent(requireContext(), CategoryProductActivity.class);
                if (!TextUtils.isEmpty(json)) {
                    categoryIntent.putExtra("categroy_product", json);
                }
                startActivityForResult(categoryIntent, PRODUCT_CATEGORY);
                break;
            case R.id.iv_orientation:
                isVertical = !isVertical;
                ivOrientation.setImageResource(isVertical ? R.mipmap.hide : R.mipmap.orientation);
                recyclerView.setLayoutManager(getLayoutManager());
                if (adapter != null) {
                    // A new layout manager alone does not rebind rows. Because the item view type
                    // depends on isVertical, each row must be created again with the other layout.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Order matters here. initProductList creates map and the scroll listener, the banner is
     * sized, the presenter is created before any request, and an existing adapter is reattached.
     * Only then are ads and the first page requested.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProductList();
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        // banner height: 0.56 of the width minus side margins, plus a margin
        int bannerHeight = Math.round(0.56f * (displayWidth - DisplayUtil.dip2px(requireContext(), 20f) * 2)) + DisplayUtil.dip2px(requireContext(), 20f);
        // Example: on a 1080px screen where 20dp is 60px, 0.56 × (1080 − 120) = 537.6, which
        // rounds to 538, plus 60 gives a height of 598.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        bannerLayout.setLayoutParams(linearParams);
        presenter = new StorePresenterImpl(this);
        if (adapter != null) {
            // A recreated view keeps the adapter of the earlier one: the new list takes it again.
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setAdapter(adapter);
        }
        presenter.getAds(2);
        refreshProducets();
    }

    /**
     * A non-empty list fills the banner and starts auto-play. A null or empty list hides the
     * banner entirely.
     */
    @Override
    public void showAds(List<ProdeuctAdDTO.DataBean> data) {
        if (data != null && !data.isEmpty()) {
            BaseAdAdapter<ProdeuctAdDTO.DataBean> adAdapter = new BaseAdAdapter<ProdeuctAdDTO.DataBean>(requireContext(), data) {

                @Override
                protected void bindItem(BaseRecyclerViewHolder holder, ProdeuctAdDTO.DataBean dataBean) {
                    CardView cardView = holder.getView(R.id.cardView);
                    int displayWidth = getResources().getDisplayMetrics().widthPixels;
                    // The card is the screen width minus 60dp on each side, with a height of 0.56
                    // of that width. Example: at 1080px with 60dp as 180px, the card is 720 × 403.
                    int pxWidth = displayWidth - DisplayUtil.dip2px(requireContext(), 60f) * 2;
                    int pxHeight = Math.round(pxWidth * 0.56f);
                    cardView.setLayoutParams(new FrameLayout.LayoutParams(pxWidth, pxHeight));
                    Glide.with(getContext())
                            .load(dataBean.getCover_url())
                            .placeholder(R.mipmap.ic_image_loading)
                            .dontAnimate()
                            .into(holder.getImageView(R.id.imageview));

                }

                @Override
                protected void onItemClick(ProdeuctAdDTO.DataBean dataBean, View view) {
                    Intent intent = new Intent(requireContext(), ProductDetailActivity.class);
                    intent.putExtra("productId", String.valueOf(dataBean.getCommodity_id()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(requireActivity(), view,
                                        getResources().getString(R.string.shareImage));
                        startActivity(intent, options.toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            };

            bannerLayout.setAdapter(adAdapter);
            bannerLayout.setAutoPlaying(true);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    /**
     * The first result creates the adapter from its list. The empty view is hidden first, then
     * each load state sets the empty view, load-more, layout manager and canLoadMore.
     */
    @Override
    public void showProductList(List<ProductVO> products, LoadType state, String errorMsg) {
        if (adapter == null) {
            createAdapter(products);
        }
        adapter.showEmptyView(false, "");
        switch (state) {
            case REFRESH_SUCCESS:
                // An empty refresh shows the empty message in a single-column list and turns
                // load-more off.
                if (products == null || products.size() == 0) {
                    adapter.showEmptyView(true, getResources().getString(R.string.product_empty));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    adapter.enableLoadMore(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // Restores the grid or list from the orientation, replaces the data, and lets
                    // scrolling ask for the next page.
                    adapter.enableLoadMore(true);
                    recyclerView.setLayoutManager(getLayoutManager());
                    adapter.setData(products);
                    canLoadMore = true;
                }
                break;
            case LOAD_MORE_SUCCESS:
                adapter.loadMoreSuccess();
                // An empty page ends paging: canLoadMore stays false, so further bottom scrolls
                // send nothing.
                if (products == null || products.size() == 0) {
                    adapter.enableLoadMore(null);
                    Snackbar.make(recyclerView, getResources().getString(R.string.load_more_null), Snackbar.LENGTH_SHORT).show();
                } else {
                    adapter.addMoreData(products);
                    canLoadMore = true;
                }
                break;
            case LOAD_MORE_ERROR:
                // The failed page is asked for again by the next load-more.
                page--;
                adapter.loadMoreFailed(errorMsg);
                canLoadMore = true;
                break;
            case REFRESH_ERROR:
                // The error text is shown in the empty view, in a single-column list with
                // load-more off.
                adapter.showEmptyView(true, errorMsg);
                adapter.enableLoadMore(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
