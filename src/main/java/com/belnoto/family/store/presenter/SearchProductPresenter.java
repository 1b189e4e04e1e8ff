/*
 * Contract for loading hot products and searching with form parameters; results arrive as a
 * RequestCallback.
 */
package com.belnoto.family.store.presenter;

import com.belnoto.family.http.RequestCallback;

import java.util.Map;

public interface SearchProductPresenter extends RequestCallback {
    void getHotProduct();

    void searchProduct(Map<String,String> param);
}
