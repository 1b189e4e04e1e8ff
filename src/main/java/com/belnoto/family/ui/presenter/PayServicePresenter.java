/*
 * Declares one method that requests the user profile.
 */
package com.belnoto.family.ui.presenter;

public interface PayServicePresenter {

    void getUserProfile();

}
