/*
 * Declares the add, edit and latest-record requests for the medicine screen.
 */
package com.belnoto.family.feed.persenter;

import okhttp3.RequestBody;

public interface MedicinePresenter {
    void addMedicine(RequestBody body);
    void editMedicine(RequestBody body);
    void getLast(String stuId);
}
