/*
 * Shows one record and its comments, and posts new comments. initView reads the extras, sets up
 * the comment list and asks the presenter for the record; when a student id is given, it also asks
 * for that student's details. The results come back through the FeedView methods below.
 * showFeedDetail rebuilds every section from scratch, so calling it again after a comment is
 * posted replaces views rather than duplicating them. record holds the last loaded data and must
 * be present before a comment can be sent.
 */
package com.belnoto.family.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.bean.CommentBean;
import com.belnoto.family.bean.FeedBean;
import com.belnoto.family.bean.FeedDetailBean;
import com.belnoto.family.bean.StudentBean;
import com.belnoto.family.bean.StudentDetailBean;
import com.belnoto.family.ui.presenter.FeedPresenter;
import com.belnoto.family.ui.presenter.FeedPresenterImpl;
import com.belnoto.family.ui.view.FeedView;
import com.belnoto.family.util.RecordUtil;
import com.belnoto.family.util.SpUtil;
import com.belnoto.family.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.liangfeizc.flowlayout.FlowLayout;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.FormBody;

import org.reactivestreams.Subscription;

/**
 * A teacher's record: extra "feed_id" (String), and "studentId" (String) for a personal record,
 * whose child then heads the screen. A comment is posted as the child in "studentId" (else the
 * chosen child) and the record reloads with it.
 */
public class FeedDetailActivity extends BaseActivity implements FeedView {

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.tv_work_title)
    TextView tvWorkTitle;
    @BindView(R.id.tv_purposes_direct_explain)
    TextView tvPurposesDirectExplain;
    @BindView(R.id.tv_purposes_direct)
    TextView tvPurposesDirect;
    @BindView(R.id.tv_purposes_indirect_explain)
    TextView tvPurposesIndirectExplain;
    @BindView(R.id.tv_purposes_indirect)
    TextView tvPurposesIndirect;
    @BindView(R.id.tv_work_explain)
    TextView tvWorkExplain;
    @BindView(R.id.tv_work)
    TextView tvWork;
    @BindView(R.id.tv_record_overall_explain)
    TextView tvRecordOverallExplain;
    @BindView(R.id.tv_record_overall)
    TextView tvRecordOverall;
    @BindView(R.id.tv_record_sensitive_periods_explain)
    TextView tvRecordSensitivePeriodsExplain;
    @BindView(R.id.tv_record_sensitive_periods)
    TextView tvRecordSensitivePeriods;
    @BindView(R.id.fl_record_tag_name)
    FlowLayout flRecordTagName;
    @BindView(R.id.ll_record_detail_tag_name)
    LinearLayout llRecordDetailTagName;
    @BindView(R.id.ll_record_image)
    LinearLayout llRecordImage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_record_detail_students)
    LinearLayout llRecordDetailStudents;
    @BindView(R.id.ll_progress)
    LinearLayout progress;
    @BindView(R.id.civ_student_detail_headimage)
    CircleImageView civStudentDetailHeadimage;
    @BindView(R.id.tv_student_detail_name)
    TextView tvStudentDetailName;
    @BindView(R.id.iv_student_detail_hand_trend)
    ImageView ivStudentDetailHandTrend;
    @BindView(R.id.tv_student_detail_date)
    TextView tvStudentDetailDate;
    @BindView(R.id.ll_record_detail_student)
    LinearLayout llRecordDetailStudent;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.et_comment)
    EditText etCommentContent;

    private FeedPresenter presenter;
    /**
     * Sent as feedCode with each comment and used to reload the record after posting.
     */
    private String feedId;
    /**
     * Empty or null for a shared record. When set it must be numeric, because it is parsed to an
     * int for the student lookup.
     */
    private String studentId;
    /**
     * Null until the first successful load; sending is ignored until then.
     */
    private FeedDetailBean.DataBean record;
    private BaseRecyclerAdapter<CommentBean> commentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_detail;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle("");
        feedId = getIntent().getStringExtra("feed_id");
        studentId = getIntent().getStringExtra("studentId");
        commentAdapter = new BaseRecyclerAdapter<CommentBean>(this, null) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, CommentBean bean) {
                // A comment with toUid 0 is top-level: fromNickname A shows as "A:". Otherwise it
                // reads as a reply, with A, the reply string, then toNickname B and a colon.
                holder.getTextView(R.id.tv_from_name).setText(bean.getToUid() == 0 ? bean.getFromNickname() + ":"
                        : bean.getFromNickname() + getString(R.string.reply) + bean.getToNickname() + ":");
                holder.getTextView(R.id.tv_comment_content).setText(bean.getContent());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_record_comment;
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(commentAdapter);
        presenter = new FeedPresenterImpl(this);
        presenter.getFeedDetail(feedId);
        // The single-child header loads only when an id was passed; otherwise it keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(studentId)) {
            presenter.getStudentDetail(Integer.parseInt(studentId));
        }
    }

    @OnClick(R.id.bt_send)
    public void onViewClicked(View view) {
        String content = etCommentContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, getString(R.string.comment_is_null));
            return;
        }
        // Before the record loads there is no group id to send, so the tap does nothing and the
        // text stays in the box.
        if (record == null) {
            return;
        }
        // The progress view stays visible until hideProgress is called.
        progress.setVisibility(View.VISIBLE);
        presenter.postComment(new FormBody.Builder()
                .add("groupId", String.valueOf(record.getGroupId()))
                .add("studentId", TextUtils.isEmpty(studentId) ? SpUtil.readString("studentId") : studentId)
                .add("feedCode", feedId)
                .add("content", content)
                .build());
    }

    @Override
    public void showFeedDetail(FeedDetailBean feedDetailBean) {
        // A non-zero code shows the server message and keeps whatever was displayed before.
        if (feedDetailBean.getCode() != 0) {
            showMessage(feedDetailBean.getMsg());
            return;
        }
        record = feedDetailBean.getData();
        toolbarTitle.setText(record.getWorkTime());
        tvWorkTitle.setText(record.getWorkTitle());
        List<FeedBean.HeadImgListBean> students = record.getHeadImgList();
        // The record counts as personal only when publishType is 1 and at least one child is
        // attached. The first child's name and gender then fill the work and sensitive-period
        // texts; otherwise a generic children label and gender 0 are used.
        boolean personal = record.getPublishType() == 1 && students != null && !students.isEmpty();
        String name = personal ? students.get(0).getUsername() : getString(R.string.children);
        int sex = personal ? students.get(0).getGender() : 0;
        showText(tvPurposesDirectExplain, tvPurposesDirect, record.getDirectPurposes());
        showText(tvPurposesIndirectExplain, tvPurposesIndirect, record.getIndirectPurposes());
        showText(tvWorkExplain, tvWork, RecordUtil.buildWorkDesc(name, sex, record));
        showText(tvRecordOverallExplain, tvRecordOverall, record.getOverall());
        showText(tvRecordSensitivePeriodsExplain, tvRecordSensitivePeriods, RecordUtil.buildSensitivePeriodsStr(name, record));

        // Cleared first so that a reload after a comment does not append duplicate tags; images
        // and students below are cleared the same way.
        flRecordTagName.removeAllViews();
        if (record.getTagNames() != null) {
            for (String tag : record.getTagNames()) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_record_tag_name, flRecordTagName, false);
                textView.setText(tag);
                flRecordTagName.addView(textView);
            }
        }
        // The whole tag block is hidden when the record has no tags.
        llRecordDetailTagName.setVisibility(flRecordTagName.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        llRecordImage.removeAllViews();
        if (record.getFeedImages() != null) {
            for (String image : record.getFeedImages()) {
                ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_img, llRecordImage, false);
                Glide.with(this).load(image).placeholder(R.mipmap.ic_image_loading).into(imageView);
                llRecordImage.addView(imageView);
            }
        }

        llRecordDetailStudents.removeAllViews();
        // The avatar row of every attached child appears only when no studentId was passed; with
        // one, the single child's header is used instead.
        if (students != null && TextUtils.isEmpty(studentId)) {
            for (FeedBean.HeadImgListBean student : students) {
                View item = LayoutInflater.from(this).inflate(R.layout.item_home_record_student, llRecordDetailStudents, false);
                showAvatar(item.findViewById(R.id.civ_record_student), student.getHeadImg(), student.getGender());
                llRecordDetailStudents.addView(item);
            }
        }
        // Replaces the whole list, so the comments refetched after commentSuccess replace the old
        // ones.
        commentAdapter.setData(record.getCommentList());
    }

    private void showText(TextView label, TextView text, String value) {
        // An empty or null value hides both the label and its text, so a section without data
        // leaves no heading behind.
        int visibility = TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE;
        label.setVisibility(visibility);
        text.setVisibility(visibility);
        text.setText(value);
    }

    private void showAvatar(ImageView imageView, String headImg, int gender) {
        // With no photo, the avatar falls back by gender: 1 gives the boy image and any other
        // value gives the girl image.
        if (TextUtils.isEmpty(headImg)) {
            Glide.with(this).load(gender == 1 ? R.mipmap.ic_student_boy : R.mipmap.ic_student_girl).into(imageView);
        } else {
            // A failing URL ends on the same default head image that is shown while loading;
            // dontAnimate skips Glide's transition.
            Glide.with(this).load(headImg).placeholder(R.mipmap.ic_headimage).error(R.mipmap.ic_headimage).dontAnimate().into(imageView);
        }
    }

    @Override
    public void showStudentDetail(StudentDetailBean studentDetailBean) {
        // On a non-zero code nothing is shown and no message appears.
        if (studentDetailBean.getCode() != 0) {
            return;
        }
        StudentBean student = studentDetailBean.getData();
        llRecordDetailStudent.setVisibility(View.VISIBLE);
        showAvatar(civStudentDetailHeadimage, student.getHeadImg(), student.getGender());
        // handTrend 1 shows the left-hand icon; every other value shows the right-hand one.
        Glide.with(this).load(student.getHandTrend() == 1 ? R.mipmap.ic_hand_trend_left : R.mipmap.ic_hand_trend_right)
                .into(ivStudentDetailHandTrend);
        tvStudentDetailName.setText(student.getName());
        tvStudentDetailDate.setText(student.getAge());
    }

    @Override
    public void commentSuccess() {
        // Clears the input box and reloads the whole record, so the comment list is refetched.
        etCommentContent.setText("");
        presenter.getFeedDetail(feedId);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void setSubscription(Subscription subscription) {
        // Stored in the field inherited from BaseActivity.
        this.subscription = subscription;
    }

    @Override
    public void hideProgress() {
        // Hides the progress view that is shown when a comment is sent.
        progress.setVisibility(View.GONE);
    }
}
