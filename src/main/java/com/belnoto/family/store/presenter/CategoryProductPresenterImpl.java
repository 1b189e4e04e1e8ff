/*
 * Drives a category selection view. Data arrives either from getSelection's response in
 * requestSuccess or directly through initData, and both paths go through showView, which keeps the
 * object and shows its four lists. onClean and onSave act on that kept object and do nothing
 * before it is set. Server errors and request failures both reach view.onError.
 */
package com.belnoto.family.store.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.store.CategoryProductView;
import com.belnoto.family.store.bean.Category;
import com.belnoto.family.store.bean.CategoryProductDTO;
import com.belnoto.family.store.bean.CategoryProductVO;
import com.belnoto.family.util.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class CategoryProductPresenterImpl implements CategoryProductPresenter {
    private CategoryProductView view;
    private CategoryProductVO product;

    public CategoryProductPresenterImpl(CategoryProductView view) {
        this.view = view;
    }

    /**
     * The object is stored first so onClean and onSave act on the lists now shown; the view gets
     * these same references.
     */
    private void showView(CategoryProductVO product) {
        this.product = product;
        view.showArea(this.product.getAreaList());
        view.showGroup(this.product.getGroupList());
        view.showType(this.product.getTypeList());
        view.showTool(this.product.getToolList());
    }


    @Override
    public void beforeRequest(Subscription subscription) {

    }

    @Override
    public void getSelection() {
        // The request runs on the IO scheduler, and its result is delivered on the Android main
        // thread.
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getSelection()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void initData(CategoryProductVO product) {
        showView(product);
    }

    @Override
    public void onClean() {
        if (product != null) {
            // Unchecks in place the same Category objects the view was given, then tells the view
            // with an empty string.
            for (Category category : product.getToolList()) {
                category.setChecked(false);
            }
            for (Category category : product.getTypeList()) {
                category.setChecked(false);
            }
            for (Category category : product.getGroupList()) {
                category.setChecked(false);
            }
            for (Category category : product.getAreaList()) {
                category.setChecked(false);
            }

            view.onCleanResult("");
        }
    }

    @Override
    public void onSave() {
        if (product != null) {
            // The JSON includes each Category's current checked flag.
            String json =  GsonUtil.bean2json(product);
            view.onSaveResult(json);
        }
    }

    @Override
    public void requestSuccess(Object data) {
        // Any other result type is ignored. Code 0 shows the data, and other codes show the server
        // message.
        if (data instanceof CategoryProductDTO) {
            CategoryProductDTO dto = (CategoryProductDTO) data;
            if (dto.getCode() == 0) {
                showView(dto.getData());
            } else {
                view.onError(dto.getMsg());
            }
        }
    }

    @Override
    public void requestError(String errorMsg) {
        view.onError(errorMsg);
    }

    @Override
    public void requestComplete() {

    }
}
