/*
 * Shows a horizontally paged list of rewards for one student and feed, and lets the user pay for
 * one through WeChat or Alipay. On start the reward list is fetched on an io thread and handed to
 * this activity's RequestCallback methods on the main thread, where a reply code of 0 builds the
 * adapter. Tapping a pay button posts an order form for that reward. The reply either hands prepay
 * fields to WeChat, or passes an order string to Alipay's PayTask on a worker thread, whose status
 * comes back through the handler. Any String event on EventBus closes the screen.
 */
package com.belnoto.family.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.OrderAlipayDTO;
import com.belnoto.family.bean.OrderDTO;
import com.belnoto.family.bean.OrderVO;
import com.belnoto.family.bean.RewardDTO;
import com.belnoto.family.bean.RewardVO;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.ui.PayResultActivity;
import com.belnoto.family.ui.dialog.LoadDialog;
import com.belnoto.family.util.StatuBarColorUtils;
import com.belnoto.family.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator2;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

public class RewardActivity extends AppCompatActivity implements RequestCallback<RewardDTO> {

    /**
     * The what value that marks Alipay result messages; handleMessage ignores messages with any
     * other what.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Read from the "studentId" and "feed_id" intent extras in initView and sent as stuId and
     * feedCode with every order.
     */
    private String studentId;
    private String feedId;
    private BaseRecyclerAdapter<RewardVO> adapter;
    /**
     * 1 for WeChat and 2 for Alipay, set by the button tapped; any other value sends no request.
     */
    private int payType;
    private PagerSnapHelper snapHelper;
    /**
     * Shown while an order request is in flight, from onSubscribe until onComplete or onError.
     */
    private LoadDialog dialog;

    /**
     * Created on the main thread together with the activity, so handleMessage runs there and may
     * start activities and show toasts; alipayReward posts to it from its worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }

            String result = (String) msg.obj; //resultStatus

            // Only status "9000" opens PayResultActivity, and nothing from the payment is passed
            // to it; every other status shows the pay_failure toast.
            switch (result) {
                case "9000":
                    startActivity(new Intent(RewardActivity.this, PayResultActivity.class));
                    break;
                default:
                    ToastUtil.show(RewardActivity.this, getResources().getString(R.string.pay_failure));
                    break;
            }
        }
    };
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.indicator)
    CircleIndicator2 indicator;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Only the resultStatus
     * entry of its result map is sent on to the handler.
     */
    private void alipayReward(final String order) {
        Thread payThread = new Thread(() -> {
            PayTask alipay = new PayTask(RewardActivity.this);
            Map<String, String> result = alipay.payV2(order, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result.get("resultStatus");
            handler.sendMessage(msg);
        });
        payThread.start();
    }

    /**
     * Called on start and on every pull-to-refresh. BaseSubscriber reports to this activity's
     * RequestCallback methods, which toggle the refresh spinner and build the list.
     */
    private void getData() {
        RetrofitManager.getInstance(HostType.DEFAULT)
                .getApiServices()
                .getRewardList(studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this));
    }

    /**
     * Builds a new adapter on every successful load, replacing the previous one. It then attaches
     * the page indicator using the snap helper made in initView, which must already exist.
     */
    private void initAdapter(List<RewardVO> data) {
        adapter = new BaseRecyclerAdapter<RewardVO>(this, data) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, final RewardVO item) {
                holder.getTextView(R.id.tv_red_title)
                        .setText(item.getTitle());
                // The fee is divided by 100 as a float, so 1250 shows as 12.5 and 100 shows as
                // 1.0.
                holder.getTextView(R.id.tv_package_size)
                        .setText(String.valueOf(item.getFee() / 100f));
                Glide.with(RewardActivity.this)
                        .load(item.getImg())
                        .placeholder(R.mipmap.drink)
                        .dontAnimate()
                        .into(holder.getImageView(R.id.iv_image));
                // The Alipay button orders this card's reward with payType 2 and the WeChat button
                // with payType 1.
                holder.getView(R.id.ll_alipay).setOnClickListener(view -> payRedPackage(item, 2));
                holder.getView(R.id.ll_wechart_pay).setOnClickListener(view -> payRedPackage(item, 1));
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_reward;
            }
        };
        recyclerView.setAdapter(adapter);
        indicator.attachToRecyclerView(recyclerView, snapHelper);
    }

    /**
     * Posts stuId, rewardId, feedCode and payType as a form to the WeChat or the Alipay order
     * endpoint, chosen by payType. Both branches handle the dialog the same way: it is shown on
     * subscribe and dismissed on complete or error. A non-zero reply code shows the server message
     * instead of starting payment.
     */
    private void payRedPackage(RewardVO item, int payType) {
        int rewardId = item.getId();
        this.payType = payType;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("stuId", studentId);
        builder.add("rewardId", String.valueOf(rewardId));
        builder.add("feedCode", feedId);
        builder.add("payType", String.valueOf(this.payType));
        if (this.payType == 1) {
            RetrofitManager.getInstance(HostType.DEFAULT)
                    .getApiServices()
                    .wechartReward(builder.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<OrderDTO>() {
                        @Override
                        public void onComplete() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            dialog.show();
                        }

                        @Override
                        public void onNext(OrderDTO dto) {
                            // Code 0 means the reply carries prepay data for WeChat. The dialog is
                            // still showing here and is dismissed afterwards by onComplete.
                            if (dto.getCode() == 0) {
                                wechart(dto.getData());
                            } else {
                                showToast(dto.getMsg());
                            }
                        }
                    });
        } else if (this.payType == 2) {
            RetrofitManager.getInstance(HostType.DEFAULT)
                    .getApiServices()
                    .alipayReward(builder.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<OrderAlipayDTO>() {
                        @Override
                        public void onComplete() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            dialog.show();
                        }

                        @Override
                        public void onNext(OrderAlipayDTO dto) {
                            if (dto.getCode() == 0) {
                                // The order string goes to Alipay's PayTask on a worker thread, so
                                // its outcome arrives later in the handler, not here.
                                alipayReward(dto.getData());
                            } else {
                                showToast(dto.getMsg());
                            }
                        }
                    });
        }
    }

    private void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * Fills a WeChat PayReq from the server's prepay data, registers the app id on the api, and
     * hands the request to WeChat. This method never sees the payment result.
     */
    private void wechart(OrderVO data) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();

        req.appId = data.getAppid();
        // 商家id
        req.partnerId = data.getMch_id();
        // 预支付编号
        req.prepayId = data.getPrepay_id();
        // just only 'Sign=WXPay'
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNonce_str();
        // 时间戳
        req.timeStamp = data.getTimeStamp();
        // 签名
        req.sign = data.getSign();
        // false: no WeChat here took the request, so it is unpaid
        if (!api.sendReq(req)) {
            showToast(getString(R.string.pay_failure));
        }
    }

    /**
     * Shows the pull-to-refresh spinner for every list load, including the first one started from
     * initView.
     */
    @Override
    public void beforeRequest(Subscription d) {
        swipeRefresh.setRefreshing(true);
    }

    /**
     * Must run after ButterKnife.bind, because every view field it touches is null before that.
     * getData is started last, after the snap helper that initAdapter needs has been created.
     */
    protected void initView() {
        // Registered here and unregistered in onDestroy; onMessageEvent is the subscriber.
        EventBus.getDefault().register(this);
        swipeRefresh.setOnRefreshListener(this::getData);
        studentId = getIntent().getStringExtra("studentId");
        feedId = getIntent().getStringExtra("feed_id");
        dialog = new LoadDialog(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        snapHelper = new PagerSnapHelper();
        // A horizontal layout combined with PagerSnapHelper makes the list scroll one reward card
        // at a time.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        snapHelper.attachToRecyclerView(recyclerView);
        getData();
    }

    /**
     * Makes the status bar transparent before the layout is set, then binds the views and
     * initialises.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuBarColorUtils.transparencyBar(this);
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any String posted on the default EventBus while this screen is registered finishes it; the
     * text itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home item closes this screen; other items fall through to the default
            // handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void requestComplete() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * An error only stops the spinner; the message is not shown.
     */
    @Override
    public void requestError(String e) {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void requestSuccess(RewardDTO data) {
        // Code 0 builds the list from the reply's data. Any other code shows the server message
        // and leaves the current list in place.
        if (data.getCode() == 0) {
            initAdapter(data.getData());
        } else {
            ToastUtil.show(this, data.getMsg());
        }
    }
}
