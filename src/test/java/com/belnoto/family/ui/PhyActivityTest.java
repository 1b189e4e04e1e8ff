/*
 * Opens PhyActivity for group "1" and student "1" against the signed-in backend. It checks that
 * the first page of 20 records starts with the newest date, and that scrolling to the last row
 * loads a further page, bringing the list to 23.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhyActivityTest {

    @Test
    public void theChildsRecordsShowNewestFirstAndPageOnScrolling() {
        AppBackend.login();
        Intent intent = new Intent().putExtra("GROUP_ID", "1").putExtra("studentId", "1");
        try (ActivityController<PhyActivity> c = Robolectric.buildActivity(PhyActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
            AppBackend.idleUntil(() -> adapter.getData().size() == 20);
            // Data in the adapter does not mean the rows are laid out. Idling lets layout run so
            // position 0 has a view holder.
            shadowOf(Looper.getMainLooper()).idle();
            TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date);
            assertEquals("2026年12月17日 星期四", first.getText().toString());

            // Reaching the last adapter position asks for the next page. The wait then expects 20
            // plus a page of 3.
            list.scrollToPosition(adapter.getItemCount() - 1);
            AppBackend.idleUntil(() -> adapter.getData().size() == 23);
        }
    }
}
