/*
 * Receives an OrderVO for wechartPay, an OrderAlipayDTO for alipay, or an error message.
 */
package com.belnoto.family.education.view;

import com.belnoto.family.bean.OrderAlipayDTO;
import com.belnoto.family.bean.OrderVO;

public interface OrderView {
    void wechartPay(OrderVO orderVO);
    void alipay(OrderAlipayDTO dto);
    void onError(String msg);
}
