/*
 * Runs PayResultActivity through its full Robolectric lifecycle and checks that its window shows
 * the pay_success string exactly once, in a visible view.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belnoto.family.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    @Test
    public void itTellsThatThePaymentWentThrough() {
        try (ActivityController<PayResultActivity> c = Robolectric.buildActivity(PayResultActivity.class).setup()) {
            ArrayList<View> found = new ArrayList<>();
            c.get().getWindow().getDecorView().findViewsWithText(found, c.get().getString(R.string.pay_success), View.FIND_VIEWS_WITH_TEXT);
            // isShown() is true only when the view and all its ancestors are visible and attached,
            // so a match inside a hidden container fails the assertion.
            assertTrue(found.size() == 1 && found.get(0).isShown());
        }
    }
}
