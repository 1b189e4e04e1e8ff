/*
 * SplashPresenter calls startActivity() when no update dialog is shown, and it needs the
 * implementation to be a SplashActivity.
 */
package com.belnoto.family.ui.view;

public interface SplashView {
    void startActivity();
}
