/*
 * Reads the notice id and its kind from the intent and asks the presenter for either the system or
 * the class notice detail. The answer fills the title, date, content and a list of images. The
 * presenter drives the loading indicator and the error toasts through showProgress, hideProgress
 * and showMessage.
 */
package com.belnoto.family.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.bean.NoticeDetailBean;
import com.belnoto.family.ui.presenter.NoticeDetailPresenter;
import com.belnoto.family.ui.presenter.NoticeDetailPresenterImpl;
import com.belnoto.family.ui.view.NoticeDetailView;
import com.belnoto.family.util.ToastUtil;
import com.bumptech.glide.Glide;

/**
 * One notice: extra "plan_id" (int), and "isAd" true for a system notice, else a class notice.
 */
public class NoticeDetailActivity extends BaseActivity implements NoticeDetailView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle("");
        // A missing "plan_id" becomes 0, which is passed to the presenter as it is.
        NoticeDetailPresenter presenter = new NoticeDetailPresenterImpl(this, getIntent().getIntExtra("plan_id", 0));
        // A missing "isAd" reads as false, so the class notice is loaded.
        if (getIntent().getBooleanExtra("isAd", false)) {
            presenter.getSystemNoticeDetail();
        } else {
            presenter.getNoticeDetail();
        }
    }

    @Override
    public void showNoticeDetail(NoticeDetailBean noticeDetailBean) {
        ((TextView) findViewById(R.id.tv_title)).setText(noticeDetailBean.getTitle());
        ((TextView) findViewById(R.id.tv_date)).setText(noticeDetailBean.getReleased_at());
        ((TextView) findViewById(R.id.tv_content)).setText(noticeDetailBean.getContent());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // One row per image URL in getImg. Glide loads each into item_img's imageView and shows a
        // loading placeholder until it arrives, with the loads tied to this activity's lifecycle.
        recyclerView.setAdapter(new BaseRecyclerAdapter<String>(this, noticeDetailBean.getImg()) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, String item) {
                Glide.with(NoticeDetailActivity.this).load(item).placeholder(R.mipmap.ic_image_loading)
                        .into(holder.getImageView(R.id.imageView));
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_img;
            }
        });
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showMessage(String errMsg) {
        ToastUtil.show(this, errMsg);
    }
}
