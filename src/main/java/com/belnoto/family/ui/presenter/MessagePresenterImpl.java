/*
 * Loads a group's message list page by page and hands each page to a MessageView, tagged as
 * refresh or load-more and as success or error. refreshData resets the page to 1 and loadMoreData
 * advances it; both send the same list request through a BaseSubscriber that calls back into this
 * presenter. The shared page and isLoadMore fields tie each call to its answer: a failed or empty
 * load-more takes its page number back, so the next load-more asks for that page again. Each
 * MessageDTO answer is also posted on the default EventBus.
 */
package com.belnoto.family.ui.presenter;

import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.MessageDTO;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.MessageView;
import com.belnoto.family.util.SpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

public class MessagePresenterImpl implements MessagePresenter,RequestCallback{

    /**
     * Last page asked for; it starts at 0, so a loadMoreData before any refreshData asks for page
     * 1.
     */
    private int page;
    private String groupId;
    private MessageView view;
    /**
     * Set by each load call's request just before its own answer is handed on, and read in
     * requestSuccess, so an overlapping refresh and load-more keep their own tags.
     */
    private boolean isLoadMore;



    public MessagePresenterImpl(MessageView view){
        this.view = view;
        // Read once here, so a group id stored later is not seen by this presenter.
        groupId = SpUtil.readString("GROUP_ID");
    }

    @Override
    public void loadMoreData() {
        page++;
        isLoadMore = true;

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getListMessage(groupId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = true)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void refreshData() {
        page=1;
        isLoadMore = false;

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getListMessage(groupId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = false)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void beforeRequest(Subscription subscription) {
    }

    @Override
    public void requestError(String msg) {
        if (isLoadMore) {
            // The failed page is asked for again by the next load-more.
            page--;
        }
        view.showMessage(null, isLoadMore ? LoadType.LOAD_MORE_ERROR : LoadType.REFRESH_ERROR);
    }

    @Override
    public void requestComplete() {
    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof MessageDTO){
            MessageDTO messageDTO = (MessageDTO) object;
            // Posted before the message check, so subscribers also receive refused answers.
            EventBus.getDefault().post(messageDTO);
            // A refused request answers a code and a msg with no messages.
            if (messageDTO.getMessages() != null) {
                view.showMessage(messageDTO.getMessages(), isLoadMore ? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS);
            } else {
                requestError(null);
            }
        }
    }
}
