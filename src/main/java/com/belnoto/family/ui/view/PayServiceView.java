/*
 * Adds the user profile to BaseView's progress and error callbacks.
 */
package com.belnoto.family.ui.view;

import com.belnoto.family.bean.UserProfileBean;

public interface PayServiceView extends BaseView{
    void showUserProfile(UserProfileBean user);
}
