/*
 * Lets a family user create or edit a student's leave request and submit it as a form. A parcelled
 * feed record in the opening intent selects edit mode: it prefills the fields, and submit then
 * sends its feed code as id through editLeave instead of addLeave. The type and date pickers get
 * their listeners from the presenter, which writes each choice back through the LeaveView
 * callbacks into the text views that submit later reads. When an image is set, it is uploaded
 * first and its URL joins the form; a success reply closes the screen with RESULT_OK.
 */
package com.belnoto.family.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.bean.FamFeedVO;
import com.belnoto.family.constant.LeaveType;
import com.belnoto.family.feed.persenter.LeavePersenter;
import com.belnoto.family.feed.persenter.LeavePersenterImpl;
import com.belnoto.family.feed.view.LeaveView;
import com.belnoto.family.http.OssUploadManager;
import com.belnoto.family.http.UploadImageCallback;
import com.belnoto.family.util.ToastUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;

public class TakeLeaveActivity extends BaseActivity implements LeaveView {

    /**
     * Request code for the image picker opened in selectImage; onActivityResult reacts only to
     * results that carry it.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    private LeavePersenter persenter;
    private String stuId;
    /**
     * Empty or null means the form goes out with no img field; otherwise submit uploads this
     * first.
     */
    private String path;//图片路径
    /**
     * Non-null only when editing an existing record; initUI and submit both branch on it.
     */
    private FamFeedVO feedVO;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_leave_type)
    TextView tvLeaveType;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.et_leave_reason)
    EditText etLeaveReason;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.rl_leave_type)
    RelativeLayout rlLeaveType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_take_leave;
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    protected void initView() {
        // Missing extras leave stuId and feedVO null, and a null feedVO means create mode.
        stuId = getIntent().getStringExtra("studentId");
        feedVO = getIntent().getParcelableExtra("msnots_family");
        // The presenter is created here so that every click handler and submit can reach it later.
        persenter = new LeavePersenterImpl(this,stuId);
        if(feedVO != null){
            initUI();
        }
    }

    @Override
    public void leaveType(String type) {
        // Receives the type name chosen in LeaveTypeDialog by way of the presenter; submit maps
        // this display text back to an id.
        tvLeaveType.setText(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code, so the previous path and preview
        // stay as they were.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            // Only the first path is used, since selectImage allows one item at most.
            path = pathList.get(0);
            // Keeps the chosen local file in path so submit uploads it before sending the form.
            Glide.with(this).load(new File(path)).centerCrop().into(imageView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu's comment item acts as the submit button, handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.comment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onEndTime(String endTime) {
        tvEndTime.setText(endTime);
    }

    @Override
    public void onFinish() {
        // Called by the presenter when the server replies with code 0, so the launching screen
        // receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.comment) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartTime(String startTime) {
        tvStartTime.setText(startTime);
    }

    @OnClick({R.id.imageView,R.id.rl_leave_type,R.id.rl_start_time,R.id.rl_end_time})
    public void onViewClicked(View view) {
        // Each case matches one of the four views wired to this method by the binding class.
        switch (view.getId()) {
            case R.id.imageView:
                selectImage();
                break;
            case R.id.rl_leave_type:
                showLeaveType();
                break;
            case R.id.rl_start_time:
                showDatePickerDialog(LeavePersenter.DateType.START);
                break;
            case R.id.rl_end_time:
                showDatePickerDialog(LeavePersenter.DateType.END);
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    /**
     * Reads the form back from the views, so whatever the pickers and the reason box show at that
     * moment is sent, including empty text.
     */
    private void submit() {
        FormBody.Builder builder = new FormBody.Builder();
        String str_leave = tvLeaveType.getText().toString();
        String str_start = tvStartTime.getText().toString();
        String str_end=tvEndTime.getText().toString();
        String str_reason = etLeaveReason.getText().toString();
        // Turns the displayed type name into its id, the reverse of the name lookup that initUI
        // uses for prefill.
        int type = LeaveType.getIdByName(str_leave);
        builder.add("stuId",stuId)
                .add("type", String.valueOf(type))
                .add("beginTime", str_start)
                .add("endTime", str_end)
                .add("reason", str_reason);
        // Only edits carry an id, and it is taken from the record's feed code.
        if (feedVO != null) {
            builder.add("id", feedVO.getFeedCode());
        }
        // With no image the form goes out at once, and feedVO decides between editLeave and
        // addLeave.
        if (TextUtils.isEmpty(path)) {
            if (feedVO == null) {
                persenter.addLeave(builder.build());
            } else {
                persenter.editLeave(builder.build());
            }
            return;
        }
        // If the upload fails, the spinner is hidden, nothing is sent and the message is shown.
        showLoading();
        // Uploaded images are stored under the family/record/img/ prefix.
        OssUploadManager manager = new OssUploadManager("family/record/img/");
        manager.uploadImage(path, new UploadImageCallback() {

            @Override
            public void uploadFailure(String msg) {
                hideLoading();
                ToastUtil.show(TakeLeaveActivity.this, msg);
            }

            @Override
            public void uploadSuccess(String url) {
                // The builder captured from submit gets the returned URL as img, and the form is
                // then sent by the same add-or-edit rule as the branch without an image.
                builder.add("img", url);
                if (feedVO == null) {
                    persenter.addLeave(builder.build());
                } else {
                    persenter.editLeave(builder.build());
                }
            }
        });
    }

    private void initUI() {
        // Maps the stored type id to the same display name the type dialog produces, so an
        // unchanged field converts back correctly in submit.
        tvLeaveType.setText(LeaveType.getNameById(feedVO.getType()));
        tvStartTime.setText(feedVO.getBegin_time());
        tvEndTime.setText(feedVO.getEnd_time());
        etLeaveReason.setText(feedVO.getReason());
        // Here path holds the record's stored image, not a local file. So in edit mode the upload
        // branch of submit runs whenever the record had an image.
        path = feedVO.getImg();
        if (!TextUtils.isEmpty(feedVO.getImg())) {
            Glide.with(this).load(feedVO.getImg()).placeholder(R.mipmap.ic_image_loading).centerCrop().into(imageView);
        }
    }

    private void selectImage() {
        // Picks a single image from the gallery or the camera. Camera shots are saved through the
        // app's file provider under camera_photos, and the result comes back to onActivityResult
        // with REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .captureStrategy(new CaptureStrategy(true, "com.belnoto.family.fileprovider", "camera_photos"))
                .maxSelectable(1)
                .capture(true)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * 显示进行选择日期的对话框
     * @param dateType
     */
    private void showDatePickerDialog(LeavePersenter.DateType dateType) {
        // The presenter's listener formats the picked day and passes it to onStartTime or
        // onEndTime, according to dateType.
        DatePickerDialog datePickerDialog =
                DatePickerDialog.newInstance(persenter.getDateSetListener(dateType));
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);         //会修改对话框样式
        datePickerDialog.show(getSupportFragmentManager(), "datePickerDialog");
    }

    /**
     * 显示请假类型对话框
     */
    private void showLeaveType(){
        LeaveTypeDialog dialog = new LeaveTypeDialog(this);
        // The presenter's listener passes the chosen name to leaveType, which fills tvLeaveType.
        dialog.setOnSelectedListener(persenter.getLeaveSetListener());
        dialog.show();
    }
}
