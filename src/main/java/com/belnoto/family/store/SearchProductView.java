/*
 * Callbacks the search presenter uses to hand the activity its hot-keyword tags and each page of
 * results with the load outcome.
 */
package com.belnoto.family.store;

import com.belnoto.family.constant.LoadType;
import com.belnoto.family.store.bean.HotProductVO;
import com.belnoto.family.store.bean.ProductVO;

import java.util.List;

public interface SearchProductView {
    void showProductList(List<ProductVO> list, LoadType loadType, String msg);
    void showHotProduct(List<HotProductVO> hotProductVOS);
}
