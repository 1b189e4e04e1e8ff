package com.belnoto.family.education.presenter;

import com.belnoto.family.http.RequestCallback;

/**
 * getTabs loads the tabs. refreshRes filters by tab, labelId and categoriesId, and pages by page.
 * onDestroy cancels the requests still running.
 */
public interface ResourecePresenter extends RequestCallback {
    void getTabs();

    void onDestroy();

    void refreshRes(int tab, int labelId, String categoriesId, int page);
}
