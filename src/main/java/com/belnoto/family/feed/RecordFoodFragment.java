/*
 * Collects one diet record for a student and hands it to the parent fragment. Three tag groups
 * pick the meal type, the meal time and the scene, and a date picker followed by a time picker
 * sets when the meal happened. The submit button turns the choices into a form body, passes it to
 * the parent's syncFeed, and then dismisses the dialog. onCreate reads the student id and an
 * optional existing FamFeedVO from the arguments; when that record is present, initView pre-fills
 * every group, the custom time and the clock from it, and its feedCode is reused. The shared
 * calendar is created in onViewCreated and then read by the pickers and by initFeedData.
 */
package com.belnoto.family.feed;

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
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;

public class RecordFoodFragment extends DialogFragment {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_detail_record)
    TextView tvDetailRecord;
    @BindView(R.id.tv_record_date)
    TextView tvRecordDate;
    @BindView(R.id.tv_edit_date)
    TextView tvEditDate;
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
     * Student id from the "studentId" argument; it is sent as "stuIds" and is part of the string
     * hashed into a new feedCode.
     */
    private String stuId;
    private Unbinder bind;
    /**
     * The parent fragment cast to MainFeedView; it receives the finished form and opens the detail
     * screen.
     */
    private MainFeedView view;
    /**
     * Labels of the time tags; the last entry is used only as the hint of the free-text field.
     */
    private String[] times;
    /**
     * Time of the meal. It starts at "now", or at the existing record's fedAt, and the pickers
     * change it in place.
     */
    private Calendar calendar;
    /**
     * Free-text field for a custom time. It stays null until the time tag layout renders its last
     * tag.
     */
    private EditText etTime;
    /**
     * Existing record being edited, or null when a new record is being created.
     */
    private FamFeedVO feedVO;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_record_food, container, false);
        // Touches outside the dialog do not close it, so a stray tap cannot drop the selections.
        getDialog().setCanceledOnTouchOutside(false);
        // The unbinder is kept so onDestroy can clear the bound view fields.
        bind = ButterKnife.bind(this, inflate);

        return inflate;
    }

    /**
     * Builds the request from the common fields and the three tag groups, then submits it. If no
     * meal type is selected, it shows a toast and returns without sending anything or dismissing.
     */
    private void checkData() {

        Map<String, String> map = new HashMap<>();
        initFeedData(map);

        Set<Integer> selectedList = tagFlowLayout.getSelectedList();
        if (selectedList.isEmpty()) {
            ToastUtil.show(requireContext(), getResources().getString(R.string.plase_select_type));
            return;
        } else {
            for (Integer integer : selectedList) {
                // Tag positions are zero-based and the stored type is one-based: the first tag
                // (position 0) sends "1".
                map.put("dietType", String.valueOf(integer + 1));
            }
        }
        Set<Integer> selectedTimes = tagTime.getSelectedList();
        if (!selectedTimes.isEmpty()) {
            for (Integer integer : selectedTimes) {
                // The preset time is sent as its label text, not as an index.
                map.put("dietTime", times[integer]);
            }
        }
        // This runs after the preset loop, so a typed custom time replaces the selected preset's
        // "dietTime".
        String s = etTime.getText().toString().trim();
        if (etTime != null && !TextUtils.isEmpty(s)) {
            map.put("dietTime", s);
        }

        Set<Integer> selectedScenes = tagIndependent.getSelectedList();
        if (!selectedScenes.isEmpty()) {
            for (Integer integer : selectedScenes) {
                map.put("dietScene", String.valueOf(integer + 1));
            }
        }
        // The entries come from a HashMap, so the form fields are in no fixed order.
        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        view.syncFeed(builder.build());
        dismiss();
    }

    /**
     * Fills the fields common to every request. A new record gets a feedCode made from the MD5 of
     * "stuId-token-millis", for example "s1-t-1000". An edited record keeps its own code, so the
     * parent can match it to the existing record.
     */
    private void initFeedData(Map<String, String> map) {
        String s = stuId + "-" + SpUtil.readString("token") + "-" + System.currentTimeMillis();
        String md5 = MD5Tools.md5(s);

        if (feedVO != null) {
            map.put("feedCode", feedVO.getFeedCode());
        } else {
            map.put("feedCode", md5);
        }

        map.put("feedType", "1");
        map.put("stuIds", stuId);

        // fedAt is sent as epoch milliseconds of the shared calendar, which onViewCreated must
        // have created.
        map.put("fedAt", String.valueOf(calendar.getTimeInMillis()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and the click listeners; the binding cannot be unbound a
        // second time.
        bind.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The calendar must exist before initView, which may move it to the edited record's time
        // and reads it to fill the clock label.
        calendar = Calendar.getInstance();
        initView();
    }

    private void initView() {

        TagAdapter<String> tagAdapter = new TagAdapter<String>(getResources().getStringArray(R.array.food_type)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View inflate = LayoutInflater.from(requireContext()).inflate(R.layout.flow_text, parent, false);
                TextView viewById = inflate.findViewById(R.id.tv_title);
                viewById.setText(s);
                return inflate;
            }
        };
        if (feedVO != null) {
            // The stored one-based diet type is turned back into a tag position.
            tagAdapter.setSelectedList(feedVO.getDietType() - 1);
        }


        times = getResources().getStringArray(R.array.food_time);
        TagAdapter<String> timeAdapter = new TagAdapter<String>(times) {

            // Picking a preset empties the custom field, so checkData does not let stale text
            // override the preset.
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                if (etTime != null) {
                    etTime.setText("");
                }

            }

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // the last tag is a free-text input for a custom time
                if (position == times.length - 1) {
                    // The inflated field is kept in etTime so checkData and onSelected can reach
                    // it. Only digits can be typed into it.
                    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.feed_tag_edit_text, parent, false);
                    etTime = inflate.findViewById(R.id.et_text);
                    etTime.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etTime.setHint(s);
                    if (feedVO != null) {
                        // An existing time that matches none of the preset labels must have been
                        // typed, so it is restored into the field.
                        if (!Arrays.asList(times).contains(String.valueOf(feedVO.getDietTime()))) {
                            etTime.setText(String.valueOf(feedVO.getDietTime()));
                        }
                    }
                    return inflate;
                } else {

                    View inflate = LayoutInflater.from(requireContext()).inflate(R.layout.feed_tag_text, parent, false);
                    TextView viewById = inflate.findViewById(R.id.tv_title);
                    viewById.setText(s);

                    return inflate;
                }
            }
        };
        if (feedVO != null) {
            // An existing time that equals a preset label selects that tag instead.
            if (Arrays.asList(times).contains(String.valueOf(feedVO.getDietTime()))) {
                int indexOf = Arrays.asList(times).indexOf(String.valueOf(feedVO.getDietTime()));
                timeAdapter.setSelectedList(indexOf);
            }

        }


        TagAdapter<String> sceneAdapter = new TagAdapter<String>(getResources().getStringArray(R.array.independent)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View inflate = LayoutInflater.from(requireContext()).inflate(R.layout.flow_text, parent, false);
                TextView viewById = inflate.findViewById(R.id.tv_title);
                viewById.setText(s);
                return inflate;
            }
        };
        if (feedVO != null) {
            // A scene value of 0 means no scene was chosen; any other value is one-based.
            if (feedVO.getDietScene() != 0) {
                sceneAdapter.setSelectedList(feedVO.getDietScene() - 1);
            }

        }

        if (feedVO != null) {
            calendar.setTime(DateUtils.strToDate(feedVO.getFedAt()));
        }

        // The label shows the hour unpadded and the minute padded to two digits: 9 h 5 min gives
        // "9:05", 14 h 30 min gives "14:30".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(hour);
        stringBuilder.append(":");
        if (minute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(minute);
        tvRecordDate.setText(String.valueOf(stringBuilder));



        // Each adapter is attached after its preselection is set, so the selected tags show on
        // first render.
        tagTime.setAdapter(timeAdapter);
        tagIndependent.setAdapter(sceneAdapter);
        tagFlowLayout.setAdapter(tagAdapter);
    }

    /**
     * Packs the arguments that onCreate reads back. The record travels under the key "feedCode"
     * and may be null for a new entry.
     */
    public static RecordFoodFragment newInstance(String stuId, FamFeedVO feedVO) {

        RecordFoodFragment recordFoodFragment = new RecordFoodFragment();
        Bundle bundle = new Bundle();
        bundle.putString("studentId", stuId);
        bundle.putParcelable("feedCode", feedVO);
        recordFoodFragment.setArguments(bundle);
        return recordFoodFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        stuId = getArguments().getString("studentId");
        feedVO = getArguments().getParcelable("feedCode");
        // The parent fragment must implement MainFeedView, or this cast throws ClassCastException.
        view = (MainFeedView) getParentFragment();
    }

    /**
     * Sets only year, month and day, keeping the old hour and minute, then opens the time picker
     * so date and time are chosen one after the other.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(year, monthOfYear, dayOfMonth);
            showTimePicker();
        }
    };

    private void showDatePicker() {


        DatePickerDialog datePicker = DatePickerDialog
                .newInstance(onDateSetListener, calendar);
        datePicker.setVersion(DatePickerDialog.Version.VERSION_2);
        datePicker.show(getChildFragmentManager(), "Datepickerdialog");

    }

    private void showTimePicker() {

        // The picker runs in 24-hour mode and starts at the calendar's current hour and minute;
        // showNow adds it at once.
        TimePickerDialog timePicker = TimePickerDialog.newInstance(listener, true);
        timePicker.setInitialSelection(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        timePicker.showNow(getChildFragmentManager(), "Datepickerdialog");

    }


    /**
     * Updates the label with the same padding rule as initView and copies hour and minute into the
     * calendar. The calendar's seconds are left unchanged.
     */
    private TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hour, int minute, int second) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(hour);
            stringBuilder.append(":");
            if (minute < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(minute);

            tvRecordDate.setText(stringBuilder.toString());

            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);

        }
    };


    @OnClick({R.id.tv_detail_record, R.id.tv_edit_date, R.id.button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_detail_record:

                // The parent opens the detail screen and this dialog closes; nothing is submitted.
                this.view.startDetailFeedActivity();
                dismiss();
                break;
            case R.id.button:
                checkData();
                break;
            case R.id.tv_edit_date:
                showDatePicker();
                break;
            default:
                break;
        }
    }
}
