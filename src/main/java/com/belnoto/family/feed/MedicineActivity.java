/*
 * Lets a parent record or edit a medicine request for a student: a cause, a date, an optional
 * photo and a list of drugs, all sent through a presenter. Drugs are added or edited in
 * DrugInformationActivity, launched for result with request code 14. The returned bean is appended
 * to the adapter's list or merged into it, and that list is the only copy submit reads. The photo
 * comes from the Matisse picker; that path, or an image URL taken from an existing or previous
 * record, is uploaded before the form is sent. Whether a FamFeedVO arrived in the intent decides
 * between filling the form and calling editMedicine, or starting empty and calling addMedicine;
 * the presenter answers through the MedicineView methods, and onFinish closes the screen.
 */
package com.belnoto.family.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.bean.DrugBean;
import com.belnoto.family.bean.FamFeedVO;
import com.belnoto.family.bean.MedicineVO;
import com.belnoto.family.bean.Requirements;
import com.belnoto.family.feed.persenter.MedicinePresenter;
import com.belnoto.family.feed.persenter.MedicinePresenterImpl;
import com.belnoto.family.feed.view.MedicineView;
import com.belnoto.family.http.OssUploadManager;
import com.belnoto.family.http.UploadImageCallback;
import com.belnoto.family.util.GsonUtil;
import com.belnoto.family.util.ToastUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

public class MedicineActivity extends BaseActivity implements MedicineView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_cause)
    EditText etCause;
    @BindView(R.id.tv_medicine_date)
    TextView tvMedicineDate;
    @BindView(R.id.ll_add_drug)
    LinearLayout llAddDrug;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imageView)
    ImageView imageView;
    /**
     * Holds the drugs shown in the list; submit serialises exactly this list, and onActivityResult
     * edits it in place.
     */
    private BaseRecyclerAdapter<DrugBean> adapter;
    /**
     * Either a local file path from the picker or an image URL from a loaded record; an empty
     * value means no image is sent.
     */
    private String path;
    /**
     * 选择图片请求码
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    private MedicinePresenter presenter;
    private FamFeedVO famFeedVO;
    /**
     * Student id from the intent's studentId extra; it is sent as stuId and used to fetch the
     * previous record.
     */
    private String stuId;

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    protected void initView() {
        stuId = getIntent().getStringExtra("studentId");
        // A non-null value means edit mode. The same check makes submit call editMedicine instead
        // of addMedicine.
        famFeedVO = getIntent().getParcelableExtra("msnots_family");
        presenter = new MedicinePresenterImpl(this);
        Calendar calendar = Calendar.getInstance();
        // A new record defaults to today; in edit mode initUI then overwrites this with the stored
        // date.
        tvMedicineDate.setText(dateToString(calendar.getTime()));
        // The adapter must exist before initUI runs, because initUI fills it with the stored
        // drugs.
        initAdapter();
        if (famFeedVO != null) {
            initUI();
        }
    }

    private String dateToString(Date date) {
        // Produces a four-digit year, a two-digit month and a two-digit day joined by hyphens, and
        // this text is later sent unchanged as the date field.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private void initUI() {
        etCause.setText(famFeedVO.getEtiology());
        tvMedicineDate.setText(famFeedVO.getDate());
        if (!TextUtils.isEmpty(famFeedVO.getImg())) {
            // submit uploads whatever path holds, so an existing image counts as a chosen image.
            path = famFeedVO.getImg();
            Glide.with(this).load(famFeedVO.getImg()).into(imageView);
        }
        adapter.setData(getDrugData());

    }

    /**
     * Converts the stored Requirements into DrugBeans with the same feed time, drug and quantity,
     * in the same order, so edited records use the same row type as new ones.
     */
    private List<DrugBean> getDrugData() {
        List<DrugBean> list = new ArrayList<>();
        for (Requirements bean : famFeedVO.getRequirements()) {
            list.add(new DrugBean(bean.getFeed_time(), bean.getDrug(), bean.getQuantity()));
        }
        return list;
    }

    private void initAdapter() {
        adapter = new BaseRecyclerAdapter<DrugBean>(this, null) {
            @Override
            public void bindData(BaseRecyclerViewHolder baseRecyclerViewHolder, int i, DrugBean drugBean) {
                // Rows are numbered from one: the first item (i = 0) is shown with 1 filled into
                // the position_format string.
                String position = String.format(getResources().getString(R.string.position_format), (i + 1));
                baseRecyclerViewHolder.getTextView(R.id.tv_title).setText(position);
                baseRecyclerViewHolder.getTextView(R.id.tv_time).setText(drugBean.getFeedTime());
                baseRecyclerViewHolder.getTextView(R.id.tv_drug_count).setText(drugBean.getQuantity());
                baseRecyclerViewHolder.getTextView(R.id.tv_drug_name).setText(drugBean.getDrug());
            }

            @Override
            public int getItemLayoutId(int i) {
                return R.layout.item_drug_info;
            }
        };
        // Tapping a row opens the drug screen with that drug and its index; the edited drug comes
        // back through onActivityResult under request code 14.
        adapter.setOnItemClickListener((v, position) -> {
            DrugBean drug = adapter.getData().get(position);
            Intent intent = new Intent(MedicineActivity.this, DrugInformationActivity.class);
            intent.putExtra("work", drug);
            intent.putExtra("msnots_family", position);
            startActivityForResult(intent, 14);
        });
        // Turns off the list's own nested scrolling so that it scrolls together with its parent
        // layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine;
    }


    /**
     * Validates the form, builds it and sends it, uploading the image first when there is one.
     * Example: cause "fever" with two drugs and no image goes straight to addMedicine with
     * etiology, date, stuId and an info JSON array of two entries.
     */
    private void submit() {
        String cause = etCause.getText().toString().trim();
        String date = tvMedicineDate.getText().toString().trim();
        List<DrugBean> list = adapter.getData();
        // The cause is trimmed, so whitespace only counts as empty; the date is not checked.
        if (TextUtils.isEmpty(cause) || list.isEmpty()) {
            ToastUtil.show(this, getResources().getString(R.string.complete_drug_info));
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("etiology", cause);
        builder.add("date", date);
        builder.add("stuId", stuId);
        // The whole drug list goes as a single JSON string rather than as separate form fields.
        builder.add("info", GsonUtil.list2json(list));
        if (famFeedVO != null) {
            // Only edits carry an id, taken from the record's feed code.
            builder.add("id", famFeedVO.getFeedCode());
        }
        //擦看是否有选择图片
        if (!TextUtils.isEmpty(path)) {
            showLoading();
            // The form is sent only from the success callback, so the img field holds the uploaded
            // URL; on failure nothing is sent and the uploader's message is shown.
            new OssUploadManager("family/record/img/").uploadImage(path, new UploadImageCallback() {
                @Override
                public void uploadFailure(String ret) {
                    hideLoading();
                    ToastUtil.show(MedicineActivity.this, ret);
                }

                @Override
                public void uploadSuccess(String url) {
                    hideLoading();
                    // builder is captured by the callback and not yet built, so the URL can still
                    // be added after the other fields.
                    builder.add("img", url);
                    if (famFeedVO == null) {
                        presenter.addMedicine(builder.build());
                    } else {
                        presenter.editMedicine(builder.build());
                    }
                }
            });
        } else {
            if (famFeedVO == null) {
                presenter.addMedicine(builder.build());
            } else {
                presenter.editMedicine(builder.build());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The comment menu supplies the toolbar action that submits the form.
        getMenuInflater().inflate(R.menu.comment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.comment) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.ll_date, R.id.ll_add_drug, R.id.imageView, R.id.tv_copy_last})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_date:
                showDatePickerDialog();
                break;
            case R.id.ll_add_drug:
                // Opened with no extras, so this adds a drug; the result handler appends the drug
                // when the returned position is -1.
                Intent intent = new Intent(MedicineActivity.this, DrugInformationActivity.class);
                startActivityForResult(intent, 14);
                break;
            case R.id.imageView:
                selectImage();
                break;
            case R.id.tv_copy_last:
                // The presenter fetches the student's previous record and answers through
                // showLast.
                presenter.getLast(stuId);
                break;
        }
    }

    /**
     * 复制上次记录
     */
    @Override
    public void showLast(MedicineVO.MedicineDataBean bean) {
        // Copies the cause, image and drugs from the previous record. The date is left as it is.
        etCause.setText(bean.getEtiology());
        // If the previous record has no image, the current path and picture stay as they are.
        if (!TextUtils.isEmpty(bean.getImg())) {
            path = bean.getImg();
            Glide.with(this).load(bean.getImg()).into(imageView);
        }
        // Replaces whatever drugs were already entered rather than adding to them.
        adapter.setData(toDrugBeans(bean.getRequirements()));
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void onFinish() {
        // RESULT_OK tells the starting screen that the record was saved.
        setResult(RESULT_OK);
        finish();
    }

    private List<DrugBean> toDrugBeans(List<MedicineVO.MedicineDataBean.RequirementsBean> requirementsBeans) {
        List<DrugBean> list = new ArrayList<>();
        for (MedicineVO.MedicineDataBean.RequirementsBean bean : requirementsBeans) {
            list.add(new DrugBean(bean.getFeed_time(), bean.getDrug(), bean.getQuantity()));
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because maxSelectable is 1, the first returned path is the chosen image.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            path = list.get(0);
            Glide.with(this)
                    .load(new File(path))
                    .centerCrop()
                    .into(imageView);
        }
        if (requestCode == 14 && resultCode == RESULT_OK) {
            // A result without an intent leaves the list untouched.
            if (data == null) {
                return;
            }
            DrugBean info = data.getParcelableExtra("msnots_family");
            // A position of -1, also the default when the extra is absent, means a new drug; any
            // other value is the index of the row that was opened.
            int position = data.getIntExtra("groupName", -1);
            List<DrugBean> list = adapter.getData();
            if (position == -1) {
                list.add(info);
                adapter.notifyDataSetChanged();
            } else {
                //更新数据
                list.get(position).setQuantity(info.getQuantity());
                list.get(position).setFeedTime(info.getFeedTime());
                list.get(position).setDrug(info.getDrug());
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * 选择图片
     */
    private void selectImage() {
        // Allows one image, picked from the gallery or taken with the camera; camera shots are
        // written through the FileProvider authority given here, which must match one the app
        // declares, into its camera_photos path.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .captureStrategy(new CaptureStrategy(true, "com.belnoto.family.fileprovider", "camera_photos"))
                .maxSelectable(1)
                .capture(true)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from the current moment and overrides only the date fields; the time of
                // day does not matter, since dateToString keeps only the date.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                // Both the picker and Calendar count months from zero, so March arrives as 2 and
                // is stored as 2 with no adjustment.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                tvMedicineDate.setText(dateToString(calendar.getTime()));
            }
        });
        // Selects the library's second dialog style.
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        datePickerDialog.show(getSupportFragmentManager(), "datePickerDialog");

    }
}
