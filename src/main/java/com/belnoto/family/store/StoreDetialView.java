/*
 * Callbacks for showing one product's detail data or an error message.
 */
package com.belnoto.family.store;

import com.belnoto.family.store.bean.ProductDetailDTO;

public interface StoreDetialView {
    void showProductDetail(ProductDetailDTO.DataBean data);
    void showErrorMsg(String msg);
}
