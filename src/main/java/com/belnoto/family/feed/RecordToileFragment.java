/*
 * Lets the user pick a time and tag choices for a toilet record, then hands the built form to the
 * parent fragment. onCreate reads the arguments and the parent. onViewCreated seeds the calendar
 * and pre-selects tags. The date label opens a date picker and then a time picker, and both write
 * into the shared calendar. The button validates the input, builds the form with one field per
 * selected tag, and calls syncFeed before dismissing.
 */
package com.belnoto.family.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Calendar;
import java.util.Locale;

import okhttp3.FormBody;

/**
 * Full-screen dialog for recording a toilet entry (feedType 4), or editing one when a FamFeedVO is
 * passed in. The toilet type is required; each field is sent 1-based, one per selected tag.
 */
public class RecordToileFragment extends DialogFragment {
    @BindView(R.id.tv_record_date)
    TextView tvRecordDate;
    @BindView(R.id.tag_toilet_type)
    TagFlowLayout tagToiletType;
    @BindView(R.id.tag_pee_color)
    TagFlowLayout tagPeeColor;
    @BindView(R.id.tag_pee_volume)
    TagFlowLayout tagPeeVolume;
    @BindView(R.id.tag_poo_color)
    TagFlowLayout tagPooColor;
    @BindView(R.id.tag_poo_status)
    TagFlowLayout tagPooStatus;

    private Unbinder bind;
    private String stuId;
    private FamFeedVO feedVO;
    private MainFeedView view;
    /**
     * Shared by the pickers, showTime and checkData; its milliseconds become fedAt.
     */
    private Calendar calendar;

    /**
     * A null feedVO creates a new record; a non-null one switches the dialog to edit mode and
     * keeps its feedCode.
     */
    public static DialogFragment newInstance(String stuId, FamFeedVO feedVO) {
        RecordToileFragment fragment = new RecordToileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("studentId", stuId);
        bundle.putParcelable("feedCode", feedVO);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        stuId = getArguments().getString("studentId");
        feedVO = getArguments().getParcelable("feedCode");
        // The parent fragment must implement MainFeedView, so the dialog has to be shown through
        // that fragment's child fragment manager; otherwise the cast fails here, or view is null
        // when the form is sent.
        view = (MainFeedView) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_record_toile, container, false);
        bind = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        calendar = Calendar.getInstance();
        if (feedVO != null) {
            // Editing starts from the stored fedAt; a new record starts at the current time.
            calendar.setTime(DateUtils.strToDate(feedVO.getFedAt()));
        }
        showTime();
        boolean edit = feedVO != null;
        setTags(tagToiletType, getResources().getStringArray(R.array.toiletType), edit ? feedVO.getToToiletType() : 0);
        setTags(tagPeeColor, getResources().getStringArray(R.array.peeColor), edit ? feedVO.getPeeColor() : 0);
        setTags(tagPeeVolume, new String[]{getString(R.string.pee_volume_normal), getString(R.string.pee_volume_light)},
                edit ? feedVO.getPeeVolume() : 0);
        setTags(tagPooColor, getResources().getStringArray(R.array.pooColor), edit ? feedVO.getPooColor() : 0);
        setTags(tagPooStatus, getResources().getStringArray(R.array.pooStatus), edit ? feedVO.getPooStatus() : 0);
    }

    /** value: the stored 1-based choice, 0 for none. */
    private void setTags(TagFlowLayout layout, String[] names, int value) {
        TagAdapter<String> adapter = new TagAdapter<String>(names) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.flow_text, parent, false);
                tv.setText(s);
                return tv;
            }
        };
        if (value != 0) {
            // Stored values are 1-based and tag positions are 0-based: a stored 3 selects the
            // third tag, at position 2.
            adapter.setSelectedList(value - 1);
        }
        layout.setAdapter(adapter);
    }

    private void showTime() {
        // Only hour and minute are shown, e.g. 9:05 for 09:05; the chosen date does not appear in
        // the label.
        tvRecordDate.setText(String.format(Locale.CHINA, "%d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
    }

    private void checkData() {
        // Only the toilet type is required; every other group may be left empty.
        if (tagToiletType.getSelectedList().isEmpty()) {
            ToastUtil.show(requireContext(), getString(R.string.plase_toilet_type));
            return;
        }
        // A new record gets a code hashed from the student id, the saved token and the current
        // milliseconds, so two saves for the same student a millisecond apart still differ;
        // editing reuses feedVO's code.
        FormBody.Builder builder = new FormBody.Builder()
                .add("feedCode", feedVO != null ? feedVO.getFeedCode()
                        : MD5Tools.md5(stuId + "-" + SpUtil.readString("token") + "-" + System.currentTimeMillis()))
                .add("feedType", "4")
                .add("stuIds", stuId)
                .add("fedAt", String.valueOf(calendar.getTimeInMillis()));
        addSelected(builder, "toToiletType", tagToiletType);
        addSelected(builder, "peeColor", tagPeeColor);
        addSelected(builder, "peeVolume", tagPeeVolume);
        addSelected(builder, "pooColor", tagPooColor);
        addSelected(builder, "pooStatus", tagPooStatus);
        view.syncFeed(builder.build());
        dismiss();
    }

    private void addSelected(FormBody.Builder builder, String name, TagFlowLayout layout) {
        // Each selected position adds its own field under the same name, shifted to 1-based:
        // positions 0 and 2 send name=1 and name=3. With nothing selected the field is left out.
        for (Integer i : layout.getSelectedList()) {
            builder.add(name, String.valueOf(i + 1));
        }
    }

    /**
     * Runs after the date picker. Seconds are ignored, so the calendar keeps whatever seconds and
     * milliseconds it already had.
     */
    private final TimePickerDialog.OnTimeSetListener timeSetListener = (picker, hourOfDay, minute, second) -> {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        showTime();
    };

    private final DatePickerDialog.OnDateSetListener dateSetListener = (picker, year, monthOfYear, dayOfMonth) -> {
        // Sets only the date and keeps the previous time, then opens a 24-hour time picker preset
        // to that time so the user can adjust it.
        calendar.set(year, monthOfYear, dayOfMonth);
        TimePickerDialog timePicker = TimePickerDialog.newInstance(timeSetListener, true);
        timePicker.setInitialSelection(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        timePicker.showNow(getChildFragmentManager(), "Datepickerdialog");
    };

    @OnClick({R.id.button, R.id.tv_edit_date})
    public void onViewClicked(View v) {
        // Any other clicked view is the date label, which opens the date picker on the calendar's
        // current date.
        if (v.getId() == R.id.button) {
            checkData();
        } else {
            DatePickerDialog datePicker = DatePickerDialog.newInstance(dateSetListener, calendar);
            datePicker.setVersion(DatePickerDialog.Version.VERSION_2);
            datePicker.show(getChildFragmentManager(), "Datepickerdialog");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and click listeners.
        bind.unbind();
    }
}
