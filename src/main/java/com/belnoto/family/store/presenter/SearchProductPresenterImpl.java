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
     * Set by searchProduct and read when the list response arrives, to tell a refresh from an
     * appended page. When searches overlap, the latest call's value applies to every response.
     */
    private boolean isLoadMore;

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
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestSuccess(Object data) {
        // Only code 0 reaches the view. Other codes are dropped without a message.
        if (data instanceof HotProductDTO) {
            HotProductDTO dto = (HotProductDTO) data;
            if (dto.getCode() == 0) {
                view.showHotProduct(dto.getData());
            }
        } else if (data instanceof ProductListBean) {
            ProductListBean dto = (ProductListBean) data;
            if (dto.getCode() == 0) {
                view.showProductList(dto.getData().getContent(), isLoadMore? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS,"");
            }
        }
    }

    @Override
    public void requestError(String errorMsg) {

    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void searchProduct(Map<String, String> param) {
        // Any currentPage other than "0", including a missing key, counts as loading more. For
        // example, "0" refreshes and "2" appends.
        isLoadMore = !TextUtils.equals(param.get("currentPage"),"0");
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
                .subscribe(new BaseSubscriber(this));
    }
}
