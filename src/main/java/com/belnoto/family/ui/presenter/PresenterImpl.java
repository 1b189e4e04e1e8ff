/*
 * Drives a MainView: it sends the profile, student, feed, comment, unread-count, red-dot and init
 * requests and turns every answer into a view call. Each request runs on an io thread, is answered
 * on the main thread, and comes back through a BaseSubscriber to this one callback set. So
 * requestSuccess picks its handling by the answer's type, and requestError cannot tell requests
 * apart. Feed paging shares page and isLoadMore. A red-dot answer is kept and triggers a profile
 * request, whose answer then marks the children that have unread dots.
 */
package com.belnoto.family.ui.presenter;

import com.google.gson.Gson;
import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.AppUpdateBean;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.ChildBean;
import com.belnoto.family.bean.FeedListBean;
import com.belnoto.family.bean.RedDots;
import com.belnoto.family.bean.StudentDetailBean;
import com.belnoto.family.bean.UnReadedCountBean;
import com.belnoto.family.bean.UserProfileBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.view.MainView;
import com.belnoto.family.util.SpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

public class PresenterImpl implements Presenter, RequestCallback {

    private MainView view;
    private int page;
    private boolean isLoadMore;
    /**
     * Every subscription handed to beforeRequest; nothing here removes one, so the list grows with
     * each subscription passed in until onDestroy cancels them all.
     */
    private List<Subscription> subscriptions;
    /**
     * Last red-dot answer, kept even when its code is non-zero; until one arrives it is null, and
     * profile answers then mark no child.
     */
    private RedDots redDots;


    public PresenterImpl(MainView view) {
        this.view = view;
        this.subscriptions = new ArrayList<>();
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        // Kept so onDestroy can cancel it.
        subscriptions.add(subscription);

    }

    @Override
    public void deleteComment(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .deleteComment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void getFeedCommentUnReadedCount(long noteId) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getUnReadMessageCount(noteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void getListRedDots() {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getListRedDots()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void getStudentDetail(int studentId) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getStuentDetail(studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void getUserProfile() {

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void init() {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .init("android","2.6.3","0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void loadMoreFeed(Map<String, String> params) {
        page++;
        isLoadMore = true;

        // Writes into the caller's map, so after a refresh and two load-mores the same map holds
        // page "3".
        params.put("page", String.valueOf(page));

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getFeedList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = true)
                .subscribe(new BaseSubscriber(this));

    }

    @Override
    public void onDestroy() {
        if (!subscriptions.isEmpty()){
            for (Subscription s : subscriptions){
                s.cancel();
            }
        }
    }

    @Override
    public void postComment(RequestBody body) {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .postComment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void refreshFeed(Map<String, String> params) {
        page=1;
        isLoadMore = false;

        // Resets the map's page to "1", so a map reused from load-more calls starts over.
        params.put("page", String.valueOf(page));

        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getFeedList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(signal -> isLoadMore = false)
                .subscribe(new BaseSubscriber(this));
    }

    @Override
    public void requestError(String msg) {
        // Any failed request, not only a feed request, is reported as a feed error. The tag comes
        // from the feed's load-more flag, and a failed load-more gives its page back.
        if (isLoadMore) {
            page--;
        }
        view.showFeedList(null,isLoadMore ? LoadType.LOAD_MORE_ERROR : LoadType.REFRESH_ERROR,msg);
    }

    @Override
    public void requestPermissions() {
        view.requestPermissions();
    }

    @Override
    public void requestSuccess(Object object) {
        //user info
        if (object instanceof UserProfileBean) {
            UserProfileBean userProfileResponse = (UserProfileBean) object;
            UserProfileBean.DataBean datas = userProfileResponse.getData();

            // Marks a child only when a dot keyed "dot_student:" plus its student id has a
            // positive count: child 12 with dot "dot_student:12" and count 3 gets the red point. A
            // count of 0 leaves the flag unchanged, because nothing here sets it back to false.
            if (redDots != null){
                List<RedDots.RedDotsBean> dots = redDots.getRedDots();
                for (ChildBean child : datas.getChilds()){
                    for (RedDots.RedDotsBean dt : dots){
                        if (dt.getDotKey().equals("dot_student:"+child.getStudentId())){
                            if (dt.getMessageCount() > 0){
                                child.setShowRedPoint(true);
                            }
                        }
                    }
                }
            }

            view.showUserProfile(userProfileResponse);
        }else if (object instanceof StudentDetailBean){
            StudentDetailBean studentDetailResponse = (StudentDetailBean) object;
            view.showStudentDetail(studentDetailResponse);
        }else if (object instanceof FeedListBean){
            FeedListBean feedListResponse = (FeedListBean) object;
            if (feedListResponse.getCode() == 0){
                view.showFeedList(feedListResponse.getData(),isLoadMore ? LoadType.LOAD_MORE_SUCCESS : LoadType.REFRESH_SUCCESS,"");
            }else {
                // A refused feed page is given back like a failed request, but the answer's own
                // data and msg go to the view.
                if (isLoadMore) {
                    page--;
                }
                view.showFeedList(feedListResponse.getData(),isLoadMore ? LoadType.LOAD_MORE_ERROR : LoadType.REFRESH_ERROR,feedListResponse.getMsg());
            }
        }else if (object instanceof AppUpdateBean){
            AppUpdateBean appUpdateResponse = (AppUpdateBean) object;
            if (appUpdateResponse.getCode() == 0){
                // A code-0 update answer is stored as JSON under the "tags" key; nothing is shown,
                // and other codes are dropped.
                SpUtil.writeString("tags",new Gson().toJson(appUpdateResponse));
            }
        }else if (object instanceof BaseBean){
            BaseBean response = (BaseBean) object;
            if (response.getCode() == 0){
                view.commentSuccess();
            }else {
                view.showErrorMsg(response.getMsg());
            }
        }else if (object instanceof UnReadedCountBean){
            UnReadedCountBean response = (UnReadedCountBean) object;
            if (response.getCode() == 0){
                view.showUnreadMessageCount(response.getUnReadedCount());
            }else {
                view.showErrorMsg(response.getMsg());
            }
        }else if (object instanceof RedDots){
            // Stored before the code check, so a refused answer replaces the earlier dots that
            // later profile answers read.
            redDots = (RedDots) object;
            //request user profile
            if (redDots.getCode() == 0){
                // Asks for the profile again so its answer is matched against these dots.
                getUserProfile();
                view.showRedDots(redDots);
            }else {
                view.showErrorMsg(redDots.getMsg());
            }
        }
    }

    @Override
    public void requestComplete() {
    }

    @Override
    public void showBindView() {
        // Shows a fixed bind prompt in place of the feed, with no list and the OTHER tag.
        view.showFeedList(null,LoadType.OTHER,"你还没有绑定孩子,点击绑定");
    }


}
