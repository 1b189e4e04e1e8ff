/*
 * Callbacks through which the presenter hands the screen its ads, product pages with their load
 * state, and error messages.
 */
package com.belnoto.family.store;

import com.belnoto.family.constant.LoadType;
import com.belnoto.family.store.bean.ProdeuctAdDTO;
import com.belnoto.family.store.bean.ProductVO;

import java.util.List;

public interface StoreView {
    void showError(String msg);

    void showProductList(List<ProductVO> products, LoadType state, String errorMsg);

    void showAds(List<ProdeuctAdDTO.DataBean> data);
}
