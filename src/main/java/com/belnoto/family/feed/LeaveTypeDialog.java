/*
 * Shows a bottom-sheet dialog where the user picks a leave type name from a non-cyclic wheel and
 * reports that name when confirmed. The item field holds the current choice: it starts at the
 * first name and is updated on each wheel selection. Confirm dismisses the dialog and then passes
 * item to the registered listener, while cancel only dismisses.
 */
package com.belnoto.family.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belnoto.family.R;
import com.belnoto.family.constant.LeaveType;

public class LeaveTypeDialog extends BottomSheetDialog {

  private Context mContext;
  private WheelView wheelView;
  private TextView tvCancel;
  private TextView tvConfirm;
  private OnLeaveSelectedListener leaveSelectedListener;
  private String item;

  public LeaveTypeDialog(@NonNull Context context) {
    super(context);
    mContext = context;

    // initView must run first, because initData uses the wheelView it looks up.
    initView();
    initData();
  }

  private void initData() {
    wheelView.setCyclic(false);
    String[] arrays = LeaveType.getNameArray();
    wheelView.setAdapter(new LeaveTypeAdapter(arrays));
    wheelView.setCurrentItem(0);
    // Assumes the name array is non-empty; an empty array throws here.
    item = arrays[0];
  }

  private void initView() {
    setContentView(R.layout.dialog_leave_type);

    tvCancel = findViewById(R.id.tv_cancel);
    tvConfirm = findViewById(R.id.tv_confirm);
    wheelView = findViewById(R.id.wheelView);

    setCancelable(false);
    setCanceledOnTouchOutside(true);


    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        // The listener is optional; without one, confirm only closes the dialog.
        if (leaveSelectedListener != null) {
          leaveSelectedListener.onSelected(item);
        }
      }
    });

    wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        // The cast relies on the adapter installed in initData.
        LeaveTypeAdapter adapter = (LeaveTypeAdapter) wheelView.getAdapter();
        item = adapter.getItem(index);
      }
    });
  }


  public interface OnLeaveSelectedListener {
    void onSelected(String type);
  }

  public void setOnSelectedListener(OnLeaveSelectedListener leaveSelectedListener) {
    this.leaveSelectedListener = leaveSelectedListener;
  }
}
