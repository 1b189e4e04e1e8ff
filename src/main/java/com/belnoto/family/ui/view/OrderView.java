/*
 * Callbacks for ordering: progress, an error, and two pay methods that take an OrderVO or an
 * OrderAlipayDTO.
 */
package com.belnoto.family.ui.view;

import com.belnoto.family.bean.OrderAlipayDTO;
import com.belnoto.family.bean.OrderVO;

public interface OrderView {
    void showProgress();

    void heidProgress();

    void wechartPay(OrderVO orderVO);

    void alipay(OrderAlipayDTO orderAlipayDTO);

    void showError(String err);
}
