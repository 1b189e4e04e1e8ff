package com.belnoto.family.ui;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;

/** Tells the parent that the payment went through (started on Alipay's "9000"). */
public class PayResultActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle("");
    }
}
