/*
 * Declares order creation from a student id, pay type and duration.
 */
package com.belnoto.family.ui.presenter;

public interface OrderPresenter {

    void orderCreate(String stuId,String payType,String duration);

}
