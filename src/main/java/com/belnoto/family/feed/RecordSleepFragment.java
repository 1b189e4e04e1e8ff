/*
 * Shows a full-screen dialog for recording or editing one student's sleep entry, then passes it as
 * a form to the parent fragment. newInstance stores the student id and an optional existing feed
 * in the arguments, and onCreate reads them and takes the parent fragment as the MainFeedView.
 * onViewCreated creates the calendar before initView fills three tag groups (sleep type, duration,
 * quality) and, when editing, preselects them and loads the stored time. The date picker leads
 * straight into the time picker, and both write into the shared calendar. The button runs
 * checkData, which builds the form, hands it to syncFeed and closes the dialog.
 */
package com.belnoto.family.feed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belnoto.family.R;
import com.belnoto.family.bean.FamFeedVO;
import com.belnoto.family.ui.view.MainFeedView;
import com.belnoto.family.util.DateUtils;
import com.belnoto.family.util.MD5Tools;
import com.belnoto.family.util.SpUtil;
import com.belnoto.family.util.ToastUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;

import okhttp3.FormBody;

public class RecordSleepFragment extends DialogFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_record_date)
    TextView tvRecordDate;
    @BindView(R.id.tv_edit_date)
    /**
     * 编辑日期
     */ TextView tvEditDate;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.tagTime)
    TagFlowLayout tagTime;
    @BindView(R.id.tag_independent)
    TagFlowLayout tagIndependent;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.imageview)
    ImageView imageview;

    /**
     * Shared by the pickers, initView and initFeedData, and its value becomes fedAt. It is created
     * in onViewCreated, so it is null until the view exists.
     */
    private Calendar calendar;
    private Unbinder bind;
    private String stuId;
    private FamFeedVO feedVO;
    private MainFeedView view;
    /**
     * Set only when the tag layout inflates the last duration entry as a numeric text field, so it
     * stays null until then.
     */
    private EditText etTime;
    /**
     * Loaded from the sleepTime string array in initView; checkData maps selected tag positions
     * back into it.
     */
    private String[] times; // 睡眠时间
    /**
     * Starts null and is added to the form only when it is non-empty.
     */
    private String sleepTime; // 睡眠时间

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Sets only the date fields, so the earlier hour and minute stay until the time picker
            // overwrites them.
            calendar.set(year, monthOfYear, dayOfMonth);
            // Opens the time picker right after the date, so one tap on the edit-date text sets
            // both.
            showTimePicker();
        }
    };
    private TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            StringBuilder info = new StringBuilder();
            info.append(hourOfDay).append(":");
            // Pads minutes to two digits but not hours, so 7 h 5 min gives "7:05".
            if (minute < 10) {
                info.append(0);
            }
            info.append(minute);
            tvRecordDate.setText(info.toString());
            // The seconds the picker reports are ignored, and the calendar's existing seconds and
            // milliseconds are kept.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
        }
    };

    /**
     * Builds the form in this order: feed identity and time, sleep type, duration, then quality.
     * Sleep type is required; if none is chosen a toast is shown and the method returns, so
     * nothing is sent. Tag positions are zero-based while form values are one-based, so position 0
     * is sent as "1".
     */
    private void checkData() {
        // 检查数据
        FormBody.Builder builder = new FormBody.Builder();
        initFeedData(builder);
        Set<Integer> selectedList = tagFlowLayout.getSelectedList();
        if (!selectedList.isEmpty()) {
            for (Integer i : selectedList) {
                // Each selected type adds its own sleepType field, so several selections produce
                // repeated keys.
                builder.add("sleepType", String.valueOf(i + 1));
            }
        } else {
            ToastUtil.show(requireContext(), getResources().getString(R.string.plase_sleep_type));
            return;
        }
        Set<Integer> selectedTimes = tagTime.getSelectedList();
        if (!selectedTimes.isEmpty()) {
            for (Integer i : selectedTimes) {
                // If more than one duration tag is selected, the last one iterated is kept.
                sleepTime = times[i];
            }
        }
       String time=etTime.getText().toString().trim();
        // A value typed in the custom field takes precedence over a selected duration tag.
        if (etTime!=null&&!TextUtils.isEmpty(time)){
            sleepTime=time;
        }
        if (!TextUtils.isEmpty(sleepTime)){
            builder.add("sleepTime",sleepTime);
        }
        Set<Integer> selectedQualities = this.tagIndependent.getSelectedList();
        if (!selectedQualities.isEmpty()) {
            for (Integer i : selectedQualities) {
                builder.add("sleepQuality", String.valueOf(i + 1));
            }
        }
        // Reached only after a sleep type was chosen, so the dialog stays open on the early
        // return.
        view.syncFeed(builder.build());
        this.dismiss();
    }

    /**
     * When editing, the existing feedCode is kept. For a new entry the code is the MD5 of the
     * student id, the saved token and the current millis, joined by "-". The hash is computed in
     * both cases.
     */
    private void initFeedData(FormBody.Builder builder) {
        String md5 = MD5Tools.md5(stuId + "-" + SpUtil.readString("token") + "-" + System.currentTimeMillis());
        if (feedVO != null) {
            builder.add("feedCode", feedVO.getFeedCode());
        } else {
            builder.add("feedCode", md5);
        }
        builder.add("feedType", "2");
        builder.add("stuIds", stuId);
        // fedAt is sent as epoch milliseconds from the shared calendar.
        builder.add("fedAt", String.valueOf(calendar.getTimeInMillis()));
    }

    /**
     * Must run after the calendar is created, because the editing branch and the time label read
     * it. Each adapter's preselection is set before the adapter is attached at the end.
     */
    private void initView() {
        TagAdapter<String> sleepType = new TagAdapter<String>(getResources().getStringArray(R.array.sleepType)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.flow_text, parent, false);
                TextView tv = itemView.findViewById(R.id.tv_title);
                tv.setText(s);
                return itemView;
            }
        };
        if (feedVO != null) {
            // The stored sleep type is one-based, so subtracting one gives the tag position and
            // mirrors the +1 in checkData.
            sleepType.setSelectedList(feedVO.getSleepType() - 1);
        }
        times = getResources().getStringArray(R.array.sleepTime);
        TagAdapter<String> timeAdapter = new TagAdapter<String>(times) {
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                if (etTime != null){
                    etTime.setText("");
                }
            }

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The last array entry is not shown as a tag; it becomes the hint of a numeric
                // input.
                if (position == times.length - 1) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.feed_tag_edit_text, parent, false);
                    etTime = view.findViewById(R.id.et_text);
                    etTime.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etTime.setHint(s);
                    // A stored duration that is not among the preset strings is shown in the text
                    // field instead of as a selected tag.
                    if (feedVO!=null&&!Arrays.asList(times).contains(String.valueOf(feedVO.getSleepTime()))) {
                       etTime.setText(String.valueOf(feedVO.getSleepTime()));
                   }
                    return view;
                } else {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.feed_tag_text, parent, false);
                    TextView tv = view.findViewById(R.id.tv_title);
                    tv.setText(s);
                    return view;
                }
            }
        };
        if (feedVO!=null){
            // A stored duration that matches a preset string is preselected by its index in the
            // array.
            if (Arrays.asList(times).contains(String.valueOf(feedVO.getSleepTime()))){
                timeAdapter.setSelectedList(Arrays.asList(times).indexOf(String.valueOf(feedVO.getSleepTime())));
            }
        }
        TagAdapter<String> sleepQuality = new TagAdapter<String>(getResources().getStringArray(R.array.sleepQuality)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.flow_text, parent, false);
                TextView tv = itemView.findViewById(R.id.tv_title);
                tv.setText(s);
                return itemView;
            }
        };
        // A quality of 0 is skipped, since 0 - 1 would be no valid tag position.
        if (feedVO != null && feedVO.getSleepQuality() != 0) {
            sleepQuality.setSelectedList(feedVO.getSleepQuality() - 1);
        }

        if (feedVO != null) {
            // When editing, the calendar starts at the stored fedAt string, so the label and the
            // date picker show the saved time; otherwise it stays at the current time.
            calendar.setTime(DateUtils.strToDate(feedVO.getFedAt()));
        }

        // Uses the same H:mm format as the time listener.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        StringBuilder info = new StringBuilder();
        info.append(hour).append(":");
        if (minute < 10) {
            info.append(0);
        }
        info.append(minute);
        tvRecordDate.setText(info.toString());
        tagTime.setAdapter(timeAdapter);
        tagIndependent.setAdapter(sleepQuality);
        tagFlowLayout.setAdapter(sleepType);
    }

    /**
     * feedVO is null for a new entry. Arguments are kept by the fragment manager when the fragment
     * is recreated.
     */
    public static RecordSleepFragment newInstance(String stuId, FamFeedVO feedVO) {
        RecordSleepFragment recordSleepFragment = new RecordSleepFragment();
        Bundle bundle = new Bundle();
        // Keys must match those read in onCreate.
        bundle.putString("studentId", stuId);
        bundle.putParcelable("feedCode", feedVO);
        recordSleepFragment.setArguments(bundle);
        return recordSleepFragment;
    }

    private void showDatePicker() {
        DatePickerDialog datePicker = DatePickerDialog.newInstance(onDateSetListener, calendar);
        datePicker.setVersion(DatePickerDialog.Version.VERSION_2);
        datePicker.show(getChildFragmentManager(), "Datepickerdialog");
    }

    private void showTimePicker() {
        TimePickerDialog timePicker = TimePickerDialog.newInstance(listener, true);
        timePicker.setInitialSelection(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        // Uses the same tag string as the date picker.
        timePicker.showNow(getChildFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        stuId = getArguments().getString("studentId");
        feedVO = getArguments().getParcelable("feedCode");
        // The dialog must be shown from a fragment that implements MainFeedView, or this cast
        // throws a ClassCastException.
        view = (MainFeedView) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_sleep, container, false);
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.button, R.id.tv_edit_date})
    public void onViewClicked(View v) {
        // The button submits the form, and the date text starts the date picker, which then leads
        // to the time picker.
        switch (v.getId()) {
            case R.id.button:
                checkData();
                break;
            case R.id.tv_edit_date:
                showDatePicker();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets to the current time each time the view is created, before initView may overwrite
        // it from the saved entry.
        calendar = Calendar.getInstance();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields and removes the click listeners set by the binding.
        bind.unbind();
    }
}
