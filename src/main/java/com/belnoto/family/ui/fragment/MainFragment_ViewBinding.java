/*
 * Binds the views of MainFragment's layout into the fragment's fields and sends clicks on chosen
 * views to its single onViewClicked method. The constructor does every lookup at once and throws
 * if any required view is missing; views that take clicks are also kept in this class's own
 * fields. unbind may run only once after construction: it clears every fragment field it set,
 * removes every click listener it added, and a second call throws IllegalStateException.
 */
package com.belnoto.family.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnoto.family.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; unbind sets it to null and uses that null to detect a
     * repeated call.
     */
    private MainFragment target;

    /**
     * These keep each view that got a click listener, including views with no field in the
     * fragment, so unbind can remove the listeners later.
     */
    private View viewCivUserIcon;
    private View viewUserName;
    private View viewLlAddChild;
    private View viewRecyclerView;
    private View viewTvStartTime;
    private View viewTvEndTime;
    private View viewTvMessageCount;
    private View viewTvSearchClear;
    private View viewTvSearchConfirm;
    private View viewTvPayService;
    private View viewLlSet;
    private View viewLlShare;
    private View viewLlMessage;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener, or only a listener.
        View view;
        // findRequiredViewAsType finds the view by id and casts it to the class given, throwing
        // IllegalStateException whose message uses the quoted description when the id is not
        // found.
        target.recordList = Utils.findRequiredViewAsType(source, R.id.recordList, "field 'recordList'", RecyclerView.class);
        // Views that also take clicks are found untyped first, then cast for the field, so the
        // same View object is both the listener's host and the one saved for unbind.
        view = Utils.findRequiredView(source, R.id.civ_user_icon, "field 'civUserIcon' and method 'onViewClicked'");
        target.civUserIcon = Utils.castView(view, R.id.civ_user_icon, "field 'civUserIcon'", CircleImageView.class);
        viewCivUserIcon = view;
        // DebouncingOnClickListener is ButterKnife's debounced listener: after one click it
        // ignores further debounced clicks until its posted re-enable runs, so a fast double tap
        // reaches onViewClicked once. All listeners here call the same method, so MainFragment
        // must tell the views apart by the clicked view, for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The user name text works like the icon above: a typed field plus a click handled by
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.userName, "field 'userName' and method 'onViewClicked'");
        target.userName = Utils.castView(view, R.id.userName, "field 'userName'", TextView.class);
        viewUserName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_child, "field 'llAddChild' and method 'onViewClicked'");
        target.llAddChild = Utils.castView(view, R.id.ll_add_child, "field 'llAddChild'", LinearLayout.class);
        viewLlAddChild = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Here the RecyclerView itself is registered for whole-view clicks, in the same way as the
        // plain views above.
        view = Utils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView' and method 'onViewClicked'");
        target.recyclerView = Utils.castView(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        viewRecyclerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views are bound to fields only and get no click listener.
        target.civStudentDetailHeadimage = Utils.findRequiredViewAsType(source, R.id.civ_student_detail_headimage, "field 'civStudentDetailHeadimage'", CircleImageView.class);
        target.tvStudentDetailName = Utils.findRequiredViewAsType(source, R.id.tv_student_detail_name, "field 'tvStudentDetailName'", TextView.class);
        target.ivStudentDetailHandTrend = Utils.findRequiredViewAsType(source, R.id.iv_student_detail_hand_trend, "field 'ivStudentDetailHandTrend'", ImageView.class);
        target.tvStudentDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_student_detail_date, "field 'tvStudentDetailDate'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.filterDrawerLayout = Utils.findRequiredViewAsType(source, R.id.filter_drawer, "field 'filterDrawerLayout'", DrawerLayout.class);
        // Tapping the start and end time texts also reaches onViewClicked, alongside their field
        // bindings.
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
        target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        viewTvStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field name tvEndTiem must match the fragment's field exactly, as the assignment
        // below uses it directly.
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTiem' and method 'onViewClicked'");
        target.tvEndTiem = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTiem'", TextView.class);
        viewTvEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // More field-only bindings: the filter tags, search input, toolbar, record-type radio
        // buttons and comment box.
        target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
        target.rgTags = Utils.findRequiredViewAsType(source, R.id.rg_tags, "field 'rgTags'", RadioGroup.class);
        target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.et_key_word, "field 'etKeyWord'", EditText.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvRecordTypePersonal = Utils.findRequiredViewAsType(source, R.id.tv_record_type_personal, "field 'tvRecordTypePersonal'", RadioButton.class);
        target.tvRecordTeam = Utils.findRequiredViewAsType(source, R.id.tv_record_team, "field 'tvRecordTeam'", RadioButton.class);
        target.tvRecordPhoto = Utils.findRequiredViewAsType(source, R.id.tv_record_photo, "field 'tvRecordPhoto'", RadioButton.class);
        target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", RelativeLayout.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
        // The message count text is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.tv_message_count, "field 'tvMessageCount' and method 'onViewClicked'");
        target.tvMessageCount = Utils.castView(view, R.id.tv_message_count, "field 'tvMessageCount'", TextView.class);
        viewTvMessageCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This drawer layout is field-only and separate from filterDrawerLayout, which was bound
        // earlier under the filter_drawer id.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        // From here on views only take clicks: no fragment field is set, so the click handler is
        // the only thing wired and the view is kept just for unbind.
        view = Utils.findRequiredView(source, R.id.tv_search_clear, "method 'onViewClicked'");
        viewTvSearchClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_confirm, "method 'onViewClicked'");
        viewTvSearchConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_service, "method 'onViewClicked'");
        viewTvPayService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_set, "method 'onViewClicked'");
        viewLlSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
        viewLlShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_message, "method 'onViewClicked'");
        viewLlMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field in the fragment is set to null, so the fragment no longer refers to
        // these views after unbind.
        target.recordList = null;
        target.civUserIcon = null;
        target.userName = null;
        target.llAddChild = null;
        target.recyclerView = null;
        target.civStudentDetailHeadimage = null;
        target.tvStudentDetailName = null;
        target.ivStudentDetailHandTrend = null;
        target.tvStudentDetailDate = null;
        target.refreshLayout = null;
        target.filterDrawerLayout = null;
        target.tvStartTime = null;
        target.tvEndTiem = null;
        target.tagFlowLayout = null;
        target.rgTags = null;
        target.etKeyWord = null;
        target.tvTag = null;
        target.toolbar = null;
        target.tvRecordTypePersonal = null;
        target.tvRecordTeam = null;
        target.tvRecordPhoto = null;
        target.llComment = null;
        target.etComment = null;
        target.tvMessageCount = null;
        target.drawerLayout = null;

        // Each listener reaches the fragment through target, so removing it stops clicks from
        // reaching onViewClicked after unbind; then the saved view reference is dropped.
        viewCivUserIcon.setOnClickListener(null);
        viewCivUserIcon = null;
        viewUserName.setOnClickListener(null);
        viewUserName = null;
        viewLlAddChild.setOnClickListener(null);
        viewLlAddChild = null;
        viewRecyclerView.setOnClickListener(null);
        viewRecyclerView = null;
        viewTvStartTime.setOnClickListener(null);
        viewTvStartTime = null;
        viewTvEndTime.setOnClickListener(null);
        viewTvEndTime = null;
        viewTvMessageCount.setOnClickListener(null);
        viewTvMessageCount = null;
        viewTvSearchClear.setOnClickListener(null);
        viewTvSearchClear = null;
        viewTvSearchConfirm.setOnClickListener(null);
        viewTvSearchConfirm = null;
        viewTvPayService.setOnClickListener(null);
        viewTvPayService = null;
        viewLlSet.setOnClickListener(null);
        viewLlSet = null;
        viewLlShare.setOnClickListener(null);
        viewLlShare = null;
        viewLlMessage.setOnClickListener(null);
        viewLlMessage = null;
    }
}
