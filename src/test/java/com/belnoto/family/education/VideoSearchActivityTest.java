/*
 * Tests the video search screen, which filters a directory list handed in through its intent.
 * setUp fetches teacher 1's directories for plate 1 straight from the API service and passes them
 * as the "work" parcelable list, along with workArea and teacher_id. The type helper sets the
 * query without submitting it and waits until both the adapter count and the laid-out children
 * match the expected number. One test then taps a result and reads the intent it starts; the other
 * shows that a query with no match empties the list.
 */
package com.belnoto.family.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.education.bean.DirectoryVO;
import com.belnoto.family.http.RetrofitManager;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoSearchActivityTest {

    private ActivityController<VideoSearchActivity> controller;
    private SearchView search;
    private ListView list;

    /** The search over the directories of teacher 1's album in plate 1, as the replacement sends them. */
    @Before
    public void setUp() {
        AppBackend.login();
        // blockingFirst waits for the first response on this thread; its data is copied into an
        // ArrayList because putParcelableArrayListExtra takes one.
        ArrayList<DirectoryVO> dirs = new ArrayList<>(RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .getPlateDir(Map.of("plateId", "1", "teacherId", "1")).blockingFirst().getData());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSearchActivity.class)
                .putParcelableArrayListExtra("work", dirs).putExtra("workArea", 1).putExtra("teacher_id", 1);
        controller = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup();
        search = controller.get().findViewById(R.id.search_student);
        list = controller.get().findViewById(R.id.listView);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private void type(String query, int results) {
        // Passing false leaves the query unsubmitted, so the results must come from the text
        // change alone.
        search.setQuery(query, false);
        // Checking getChildCount as well as the adapter count waits for layout too, so getChildAt
        // finds the rows afterwards.
        AppBackend.idleUntil(() -> list.getAdapter().getCount() == results && list.getChildCount() == results);
    }

    @Test
    public void theMatchingTitlesShowAndATapPlaysThatVideo() {
        assertEquals(controller.get().getString(R.string.search_video), search.getQueryHint().toString());
        type("认识", 2);
        assertEquals("认识数字1到5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("认识数字6到10", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // Clicking row 1 picks the 6 to 10 lesson; its intent carries the video id v102 as
        // video_url, plus the area, teacher and title, and the search screen finishes.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EducationVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v102", started.getStringExtra("video_url"));
        assertEquals(1, started.getIntExtra("workArea", 0));
        assertEquals(1, started.getIntExtra("teacher_id", 0));
        assertEquals("认识数字6到10", started.getStringExtra("invite_title"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aSearchThatMatchesNothingEmptiesTheList() {
        // "数" matches three titles; "恐龙" then matches none, leaving an empty adapter and no child
        // rows.
        type("数", 3);
        type("恐龙", 0);
    }
}
