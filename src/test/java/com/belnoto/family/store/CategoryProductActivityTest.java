/*
 * Checks the category picker that the shop opens for a result. open starts CategoryProductActivity
 * with or without a passed selection under the extra key categroy_product. The tests tap tags in
 * its four grids and read back the JSON it returns under the same key, decoded with Gson into
 * CategoryProductVO. tearDown idles the main looper before closing, so work posted by the last tap
 * runs first.
 */
package com.belnoto.family.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.belnoto.family.store.bean.Category;
import com.belnoto.family.store.bean.CategoryProductVO;
import com.google.gson.Gson;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryProductActivityTest {

    /**
     * Set by open, so every test must call open before tearDown closes it.
     */
    private ActivityController<CategoryProductActivity> controller;

    @Before
    public void setUp() {
        AppBackend.login();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    /** The picker as the shop opens it, with the selection it passes back (null: none yet). */
    private CategoryProductActivity open(String selection) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryProductActivity.class);
        // With null no extra is put, and the first test waits for the grids to fill from the
        // backend. With a selection the grids show the passed lists instead.
        if (selection != null) {
            intent.putExtra("categroy_product", selection);
        }
        controller = Robolectric.buildActivity(CategoryProductActivity.class, intent).setup();
        return controller.get();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView tag(RecyclerView grid, int position) {
        // The tag's title view; the tests read its isSelected state as the on-screen check mark.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title);
    }

    private static List<String> checked(List<Category> list) {
        // Titles of the checked categories only, in list order.
        return list.stream().filter(Category::isChecked).map(Category::getTitle).collect(Collectors.toList());
    }

    @Test
    public void theFourGroupsShowAndSaveReturnsTheTappedTags() {
        CategoryProductActivity activity = open(null);
        // The test waits for educationBrand before it reads all four grids at once.
        AppBackend.idleUntil(() -> activity.educationBrand.getAdapter() != null);
        assertEquals(4, activity.workArea.getAdapter().getItemCount());
        assertEquals("感官", tag(activity.workArea, 1).getText().toString());
        assertEquals("3-6岁", tag(activity.groupType, 1).getText().toString());
        assertEquals("绘本", tag(activity.productCategory, 1).getText().toString());
        assertEquals("童心", tag(activity.educationBrand, 1).getText().toString());

        tap(activity.workArea.findViewHolderForAdapterPosition(1).itemView);
        // groupType position 2 is tapped twice, which turns it off again, so only 0-3岁 from
        // position 0 stays checked in that group.
        tap(activity.groupType.findViewHolderForAdapterPosition(0).itemView);
        tap(activity.groupType.findViewHolderForAdapterPosition(2).itemView);
        tap(activity.groupType.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(tag(activity.workArea, 1).isSelected());
        assertFalse(tag(activity.groupType, 2).isSelected());
        tap(activity.tvSave);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CategoryProductVO saved = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("categroy_product"),
                CategoryProductVO.class);
        assertEquals(List.of("感官"), checked(saved.getAreaList()));
        assertEquals(List.of("0-3岁"), checked(saved.getGroupList()));
        // No tag in typeList was tapped, so none of it comes back checked.
        assertEquals(List.of(), checked(saved.getTypeList()));
    }

    @Test
    public void thePassedSelectionShowsCheckedAndCleanReturnsNone() {
        // The passed JSON gives workArea a single checked 数学. In typeList, 教具 is checked and 绘本
        // has no checked field, which reads as unchecked.
        CategoryProductActivity activity = open("{\"areaList\":[{\"id\":3,\"title\":\"数学\",\"checked\":true}],"
                + "\"groupList\":[],\"typeList\":[{\"id\":21,\"title\":\"教具\",\"checked\":true},{\"id\":22,\"title\":\"绘本\"}],\"toolList\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        // Only one item shows: with a selection passed, workArea shows the passed list rather than
        // the four groups from the backend.
        assertEquals(1, activity.workArea.getAdapter().getItemCount());
        assertTrue(tag(activity.workArea, 0).isSelected());
        assertTrue(tag(activity.productCategory, 0).isSelected());
        assertFalse(tag(activity.productCategory, 1).isSelected());

        // Clean finishes with RESULT_OK and returns the cleared selection as an empty string, not
        // as a missing extra.
        tap(activity.tvClean);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("categroy_product"));
    }
}
