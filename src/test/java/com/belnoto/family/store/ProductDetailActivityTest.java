/*
 * Checks the product detail screen for product 1 against the local backend. setUp opens it with
 * productId 1 and waits until the similar-products list has an adapter, which the tests take as a
 * sign the detail has loaded. The tests then read the filled views and tap a similar product, the
 * share board and the buy link. The last test reopens the screen after removing products from the
 * backend store, to see the failure path.
 */
package com.belnoto.family.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /**
     * The link that product 1 carries in the backend data; both the copied text and the buy
     * intent's data must equal it.
     */
    private static final String LINK = "https://shop.belnoto.example/item/1";

    private Backend backend;
    private ActivityController<ProductDetailActivity> controller;
    private ProductDetailActivity activity;

    /** Product 1 as the shop's list opens it, once its detail is there. */
    @Before
    public void setUp() {
        backend = AppBackend.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "1");
        controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        activity = controller.get();
        AppBackend.idleUntil(() -> activity.similarProduct.getAdapter() != null);
    }

    @After
    public void tearDown() {
        // Idles first so work posted by the test's last tap runs before the activity closes.
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDetailShowsAndASimilarProductOpensInstead() {
        assertEquals("粉红塔", activity.tvProductName.getText().toString());
        assertEquals("粉红塔", activity.toolbarLayout.getTitle().toString());
        // tvAmount shows a bare number, while the price has ¥ and two decimals, as ¥168.00.
        assertEquals("35", activity.tvAmount.getText().toString());
        assertEquals("¥168.00", activity.tvProductPrice.getText().toString());
        assertTrue(activity.tvProductDiscription.getText().toString().startsWith("十块粉红色立方体"));
        // The recommend section holds two child views, and the checked text is read from the
        // second.
        assertEquals(2, activity.llRecommend.getChildCount());
        assertEquals("为数学学习做间接准备", ((TextView) activity.llRecommend.getChildAt(1)).getText().toString());
        assertEquals(2, activity.llProductDetailImage.getChildCount());
        assertEquals(15, activity.similarProduct.getAdapter().getItemCount());

        // Tapping a similar product opens a new detail for product 2 and finishes this screen
        // instead of stacking another on top.
        tap(activity.similarProduct.findViewHolderForAdapterPosition(0).itemView);
        Intent similar = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), similar.getComponent().getClassName());
        assertEquals("2", similar.getStringExtra("productId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShareBoardCopiesTheLink() {
        tap(activity.findViewById(R.id.iv_product_share));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board is an AlertDialog list with six entries; entry 5 is the copy-link
        // action.
        assertEquals(6, board.getListView().getAdapter().getCount());
        assertEquals("复制链接", board.getListView().getAdapter().getItem(5).toString());
        shadowOf(board).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getText().toString());
        // After the copy, the clipboard holds the link and a toast shows the copy_right string.
        assertEquals(activity.getString(R.string.copy_right), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyOpensTheProductsLink() {
        tap(activity.tvBuyLink);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(LINK, buy.getDataString());
    }

    @Test
    public void aFailedDetailShowsTheErrorAndBuyThenDoesNothing() {
        // The screen from setUp is closed first, so only the new one is open when tearDown closes
        // the field again.
        controller.close();
        // Without products in the store the detail request fails, and the screen shows the
        // message, here Internal Server Error, in a Snackbar.
        backend.store().remove("products");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "1");
        controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        activity = controller.get();
        TextView message = AppBackend.idleUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text));
        assertEquals("Internal Server Error", message.getText().toString());
        tap(activity.tvBuyLink);
        // No link was loaded, so tapping buy starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
