package com.belnoto.family.ui;

import android.view.View;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.bean.NoticeBean;
import com.belnoto.family.ui.dialog.NoticeDialog;
import com.belnoto.family.ui.dialog.NoticeFragmentDialog;
import com.belnoto.family.ui.presenter.MainPresenterImpl;
import com.belnoto.family.ui.presenter.Mainpresenter;
import com.belnoto.family.ui.view.MainActivityView;
import com.belnoto.family.util.ToastUtil;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import okhttp3.FormBody;

/**
 * The main screen: the bottom navigation with the main tabs, and the unread class and system
 * notices as popups; "known" marks them read at the backend.
 */
public class MainActivity extends BaseActivity implements MainActivityView {

    private Mainpresenter presenter;
    private View bottomView;
    /** The dialogs whose "known" was sent, in order: each answer closes the next one. */
    private final Deque<Runnable> answered = new ArrayDeque<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        bottomView = findViewById(R.id.bottom_navigation);
        presenter = new MainPresenterImpl(this);
        presenter.requestNotice();
        presenter.requestSystemNotice();
    }

    @Override
    public void showNotice(List<NoticeBean> noticeLists) {
        if (noticeLists == null || noticeLists.isEmpty()) {
            return;
        }
        NoticeFragmentDialog dialog = NoticeFragmentDialog.newInstance(noticeLists);
        dialog.setOnKnownListener(info -> {
            answered.add(dialog::dismiss);
            presenter.noticeCheck(new FormBody.Builder().add("ids", info).build());
        });
        dialog.show(getSupportFragmentManager(), "notice");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showSystemNotice(NoticeBean systemNotice) {
        if (systemNotice == null) {
            return;
        }
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.setNotice(systemNotice);
        dialog.setOnKnownListener(id -> {
            answered.add(dialog::dismiss);
            presenter.systemNoticeCheck(new FormBody.Builder().add("id", String.valueOf(id)).build());
        });
        dialog.show();
    }

    @Override
    public void dissmissDialog() {
        Runnable dismiss = answered.poll();
        if (dismiss != null) {
            dismiss.run();
        }
    }

    public void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    public void hideBottomView() {
        bottomView.setVisibility(View.GONE);
    }
}
