/*
 * Contract for the category selection presenter: fetch or load choices, clear checks and save,
 * taking network results as a RequestCallback.
 */
package com.belnoto.family.store.presenter;

import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.store.bean.CategoryProductVO;

public interface CategoryProductPresenter extends RequestCallback {
    void getSelection();

    void initData(CategoryProductVO product);

    void onClean();

    void onSave();
}
