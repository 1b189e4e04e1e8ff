/*
 * Lets the user enter or edit one medication entry of time, name and quantity, and returns it to
 * the caller as a new DrugBean. initView reads an optional DrugBean and index from the launching
 * intent and prefills the fields. The confirm button checks the fields and finishes with
 * RESULT_OK.
 */
package com.belnoto.family.feed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.bean.DrugBean;
import com.belnoto.family.util.ToastUtil;

public class DrugInformationActivity extends BaseActivity{
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    private DrugBean drugBean;
    /**
     * Index passed by the caller under msnots_family, or -1 when none was given.
     */
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug_information;
    }

    @Override
    protected void initView() {
        drugBean = getIntent().getParcelableExtra("work");
        position = getIntent().getIntExtra("msnots_family", -1);
        if (drugBean != null){
            initUI();
        }
    }

    private void initUI() {
        etTime.setText(drugBean.getFeedTime());
        etName.setText(drugBean.getDrug());
        etCount.setText(drugBean.getQuantity());
    }

    @OnClick(R.id.bt_confirm)
    public void onViewClicked() {
        String time = etTime.getText().toString().trim();
        String count = etCount.getText().toString().trim();
        String name = etName.getText().toString().trim();

        // All three fields must be non-empty after trimming. Otherwise only a toast is shown and
        // the screen stays open.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(count) || TextUtils.isEmpty(name)){
            ToastUtil.show(this, getResources().getString(R.string.complete_drug_info));
        }else {
            Intent intent = new Intent();
            // Arguments go in time, name, count order.
            DrugBean bean = new DrugBean(time, name, count);

            // The index goes back under groupName only when one came in, because msnots_family now
            // carries the bean instead of the index.
            if (position != -1)intent.putExtra("groupName", position);
            intent.putExtra("msnots_family", bean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
