package com.belnoto.family.store.presenter;

import android.text.TextUtils;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.store.SearchProductView;
import com.belnoto.family.store.bean.HotProductDTO;
import com.belnoto.family.store.bean.ProductListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class SearchProductPresenterImpl implements SearchProductPresenter {

    private SearchProductView view;
    /**
     * Set by each searchProduct request just before its own response or error is handed on, to
     * tell a refresh from an appended page; the hot product request sets null.
     */
    private Boolean isLoadMore;

    public SearchProductPresenterImpl(SearchProductView view) {
        this.view = view;
    }

    @Override
    public void beforeRequest(Subscription s) {

    }

    @Override
    public void getHotProduct() {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices().getHotProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = null)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestSuccess(Object data) {
        // Hot products reach the view only with code 0. A product list page with another code
        // reports its error type with the server message.
        if (data instanceof HotProductDTO) {
            HotProductDTO dto = (HotProductDTO) data;
            if (dto.getCode() == 0) {
                view.showHotProduct(dto.getData());
            }
        } else if (data instanceof ProductListBean) {
            ProductListBean dto = (ProductListBean) data;
            if (dto.getCode() == 0) {
                view.showProductList(dto.getData().getContent(), isLoadMore? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS,"");
            } else {
                view.showProductList(null, isLoadMore? LoadType.LOAD_MORE_ERROR : LoadType.REFRESH_ERROR,dto.getMsg());
            }
        }
    }

    @Override
    public void requestError(String errorMsg) {
        // The view has no error state for the hot tags, only for the list.
        if (isLoadMore != null) {
            view.showProductList(null, isLoadMore? LoadType.LOAD_MORE_ERROR : LoadType.REFRESH_ERROR,errorMsg);
        }
    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void searchProduct(Map<String, String> param) {
        // Any currentPage other than "0", including a missing key, counts as loading more. For
        // example, "0" refreshes and "2" appends.
        final boolean loadMore = !TextUtils.equals(param.get("currentPage"),"0");
        final FormBody.Builder builder = new FormBody.Builder();
        // Every map entry becomes a form field, in the map's own iteration order.
        for (Map.Entry<String,String> entry: param.entrySet()) {
            builder.add(entry.getKey(),entry.getValue());
        }
        RequestBody body = builder.build();
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices().getAllProductList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = loadMore)
                .subscribe(new BaseSubscriber(this));
    }
}
