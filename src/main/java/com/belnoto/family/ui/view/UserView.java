/*
 * Receives UserPresenterImpl's results: the profile, the update reply, error text, and the
 * absolute path of a compressed image.
 */
package com.belnoto.family.ui.view;

import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.UserProfileBean;

public interface UserView {
    void showError(String errMsg);

    void showUserProfile(UserProfileBean userProfile);

    void updateProfileCallback(BaseBean base);

    void commpressorImagePath(String absolutePath);
}
