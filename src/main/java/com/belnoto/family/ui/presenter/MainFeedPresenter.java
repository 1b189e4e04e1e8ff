/*
 * Contract for one student's paged feed: refresh, load more, sync, delete, student detail and
 * teardown, reported through RequestCallback.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.http.RequestCallback;

import okhttp3.RequestBody;

public interface MainFeedPresenter extends RequestCallback {
    void loadMoreData();

    void refreshData();

    void syncFeed(RequestBody body);

    void deleteFeed(String feedId);

    void requestStuDetail();

    void onDestory();
}
