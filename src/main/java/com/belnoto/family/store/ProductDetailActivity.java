/*
 * Loads a product by the "productId" extra through the presenter. When showProductDetail arrives,
 * it fills the collapsing header, description, detail images, recommendation reasons and a
 * horizontal strip of similar products. Tapping a similar product opens a new instance of this
 * screen and finishes the current one. The share board offers five social platforms plus a custom
 * copy-link button; onclick tells them apart by a null SHARE_MEDIA and uses the stored detail data
 * for either the shared web page or the copied URL. The buy button opens the detail's link in
 * whatever app handles ACTION_VIEW.
 */
package com.belnoto.family.store;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.store.bean.MsCommodityBean;
import com.belnoto.family.store.bean.MsCommodityDetailBean;
import com.belnoto.family.store.bean.MsCommodityImageBean;
import com.belnoto.family.store.bean.ProductDetailDTO;
import com.belnoto.family.store.bean.SimilarListBean;
import com.belnoto.family.store.presenter.StoreDetailPresenter;
import com.belnoto.family.store.presenter.StoreDetailPresenterImpl;
import com.belnoto.family.util.MethodUtil;
import com.belnoto.family.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

import okhttp3.FormBody;

/**
 * Shows one product loaded by its id, with share, copy-link and buy actions. Sharing, copying and
 * buying do nothing until showProductDetail has stored the data.
 */
public class ProductDetailActivity extends BaseActivity implements ShareBoardlistener, StoreDetialView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapseActionView)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.similarProduct)
    RecyclerView similarProduct;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.iv_product_cover)
    ImageView ivProductCover;
    @BindView(R.id.tv_product_price)
    TextView tvProductPrice;
    @BindView(R.id.tv_product_discription)
    TextView tvProductDiscription;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.ll_product_detail_image)
    LinearLayout llProductDetailImage;
    @BindView(R.id.tv_buy_link)
    TextView tvBuyLink;
    /**
     * Set in initView and released in onDestroy.
     */
    private StoreDetailPresenter presenter;
    private ShareAction shareAction;
    private String productId;
    private BaseRecyclerAdapter<SimilarListBean> adapter;
    /**
     * Purchase URL from the detail section, kept apart from getCommodityUrl, which sharing and
     * copying use instead.
     */
    private String link;
    private ProductDetailDTO.DataBean productDetailData;


    @Override
    protected void initView() {
        presenter = new StoreDetailPresenterImpl(this);
        productId = getIntent().getStringExtra("productId");
        // The share action is built before the request, so the board can be opened as soon as the
        // view is shown; the request is form-encoded with a single "id" field.
        initShare();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("id", productId);
        presenter.getProductDetail(builder.build());
        // A transparent expanded title hides the product name while the cover image is showing;
        // the name appears in black only once the toolbar collapses.
        toolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        toolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.color_black));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    private void initShare() {
        shareAction = new ShareAction(this);

        // Five platforms are shown; the custom button added below has no SHARE_MEDIA of its own.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.FACEBOOK_MESSAGER);

        shareAction.setCallback(umShareListener);


        // The second argument is the keyword that onclick compares against, so both strings must
        // stay identical.
        shareAction.addButton("复制链接", "其他", "copy_link", "info_icon_1");

        // With this callback, the board reports taps to onclick instead of sharing directly, which
        // lets onclick attach the media first.
        shareAction.setShareboardclickCallback(this);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a successful share is logged; start, failure and cancel are ignored.
            Log.d("plat", "platform" + platform);

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 展示商品主体信息
     *
     * @param commodity
     */
    private void showCommodity(MsCommodityBean commodity) {
        // The title appears both in the collapsing toolbar and in the name field.
        toolbarLayout.setTitle(commodity.getTitle());
        tvProductName.setText(commodity.getTitle());
        tvAmount.setText(String.valueOf(commodity.getAmount()));
        // dontAnimate skips Glide's fade, so the placeholder is swapped straight for the image.
        Glide.with(this).load(commodity.getHomeImg()).placeholder(R.mipmap.ic_image_loading).dontAnimate().into(ivProductCover);
        tvProductPrice.setText(commodity.getFormatPrice());
    }

    /**
     * 展示商品详情
     *
     * @param commodityDetail
     */
    private void showCommodityDetail(MsCommodityDetailBean commodityDetail) {
        tvProductDiscription.setText(commodityDetail.getIntroduce());
        link = commodityDetail.getLink();
    }

    /**
     * 展示商品详情图片
     *
     * @param list
     */
    private void showProductDetailImage(List<MsCommodityImageBean> list) {
        // A null or empty list adds nothing; each image is appended below any already in the
        // container.
        if (list != null && list.size() > 0) {
            for (MsCommodityImageBean commodityImage : list) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 15 px bottom gap between images.
                params.setMargins(0, 0, 0, 15);
                imageView.setLayoutParams(params);
                // With adjustViewBounds on, the image keeps its aspect ratio within these bounds;
                // on a 1080 px wide screen it may be at most 1080 px wide and 5400 px tall.
                imageView.setMaxWidth(MethodUtil.getScreenWidth(this));
                imageView.setMaxHeight(MethodUtil.getScreenWidth(this) * 5);
                Glide.with(this).load(commodityImage.getUrl()).placeholder(R.mipmap.ic_image_loading).dontAnimate().into(imageView);
                llProductDetailImage.addView(imageView);
            }
        }

    }

    /**
     * 展示推荐理由
     *
     * @param list
     */
    private void showRecommend(List<String> list) {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (list != null && list.size() > 0) {
            for (String recommend : list) {
                // Inflating with the parent but attachToRoot false gives the row the container's
                // layout params before addView attaches it.
                View view = inflater.inflate(R.layout.recommend_reason, llRecommend, false);
                TextView textView = view.findViewById(R.id.tv_recommend);
                textView.setText(recommend);
                llRecommend.addView(view);
            }
        }

    }


    /**
     * 展示同类产品
     *
     * @param list
     */
    private void showSimilarProduct(List<SimilarListBean> list) {

        // A new adapter is built on each call, replacing any earlier one.
        adapter = new BaseRecyclerAdapter<SimilarListBean>(this, list) {

            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, SimilarListBean item) {
                Glide.with(ProductDetailActivity.this).load(item.getHomeImg()).placeholder(R.mipmap.ic_image_loading).dontAnimate().into(holder.getImageView(R.id.iv_product_cover));
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_similar_product;
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            SimilarListBean model = adapter.getData().get(position);
            Intent intent = new Intent(this, ProductDetailActivity.class);
            // The id is passed as a string because initView reads the extra with getStringExtra;
            // finishing this screen keeps the back stack at one detail page.
            intent.putExtra("productId", String.valueOf(model.getId()));
            startActivity(intent);
            finish();

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Similar products scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        similarProduct.setLayoutManager(layoutManager);
        similarProduct.setAdapter(adapter);
    }

    @OnClick({R.id.iv_product_share, R.id.tv_buy_link})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_product_share:
                // Hides the page indicator, item background and cancel button before opening the
                // board.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setIndicatorVisibility(false);
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                config.setCancelButtonVisibility(false);
                shareAction.open(config);

                break;
            case R.id.tv_buy_link:
                // link stays null until showCommodityDetail has run; taps before that are ignored.
                if (link == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Uri.parse accepts any string; if no installed app handles the resulting
                // ACTION_VIEW intent, startActivity throws ActivityNotFoundException.
                intent.setData(Uri.parse(link));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        presenter.onDestroy();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        // Errors show as a short Snackbar attached to the toolbar's window.
        Snackbar.make(toolbar, errorMsg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

        if (productDetailData != null) {
            // A null SHARE_MEDIA marks the custom button added in initShare; its keyword is then
            // checked, so only the copy-link entry copies.
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("其他")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The copied text is the commodity URL, not the buy link.
                    clipboard.setText(productDetailData.getCommodityUrl());
                    ToastUtil.show(this, getResources().getString(R.string.copy_right));

                }
            } else {
                // Shared as a web link whose title, description and thumbnail come from the loaded
                // product; the platform from the board tap is set just before share().
                UMWeb web = new UMWeb(productDetailData.getCommodityUrl());
                web.setTitle(productDetailData.getMsCommodity().getTitle());//标题
                UMImage image = new UMImage(this, productDetailData.getMsCommodity().getHomeImg());
                web.setDescription(productDetailData.getMsCommodityDetail().getIntroduce());//描述
                web.setThumb(image);  //缩略图
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media);
                shareAction.share();
            }

        }

    }


    @Override
    public void showProductDetail(ProductDetailDTO.DataBean data) {

        // Stored before the sections are filled so share-board taps see data; showCommodityDetail
        // also sets link, which enables the buy button.
        this.productDetailData = data;
        showCommodity(data.getMsCommodity());
        showCommodityDetail(data.getMsCommodityDetail());
        showProductDetailImage(data.getMsCommodityImage());
        showRecommend(data.getRecommendedReason());
        showSimilarProduct(data.getSimilarList());

    }
}
