/*
 * Drives the child-binding screen under Robolectric against the in-process backend returned by
 * AppBackend.login(), whose JSON store the tests read back to confirm what changed. setUp opens
 * BindActivity for user 1. Each test fills the relation and the invite code, then presses bind
 * through click(). It then checks either the screen started next together with the stored kin
 * entry, or the toast that refuses the request. The relation is picked by building
 * SelectIdentityActivity from the intent BindActivity started and feeding that activity's result
 * back with receiveResult.
 */
package com.belnoto.family.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.belnoto.family.AppBackend;
import com.belnoto.family.R;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

    private Backend backend;
    private ActivityController<BindActivity> controller;
    private BindActivity activity;

    @Before
    public void setUp() {
        backend = AppBackend.login();
        // The "userId" extra of 1 is the id the binding test later looks for in the student's
        // kinsfolkList.
        controller = Robolectric.buildActivity(BindActivity.class, new Intent().putExtra("userId", 1)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Draining the main looper before close lets work queued by the last action run while the
        // activity still exists.
        shadowOf(Looper.getMainLooper()).idle();
        controller.close();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Click handlers may post to the main looper, so idling makes their toasts and started
        // activities visible to the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInviteCodeAndARelationBindTheChild() {
        click(R.id.tv_identity);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        try (ActivityController<SelectIdentityActivity> identity = Robolectric.buildActivity(SelectIdentityActivity.class, pick).setup()) {
            ListView list = identity.get().findViewById(R.id.listView);
            // Position 1 is the item expected to yield "妈妈", as the assertion after the block
            // checks.
            shadowOf(list).performItemClick(1);
            // Delivers the picker's result intent to BindActivity as the framework would, which
            // fills the relation field.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(identity.get()).getResultIntent());
        }
        assertEquals("妈妈", ((TextView) activity.findViewById(R.id.tv_identity)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("LM2004");
        click(R.id.bt_bind);
        // The bind request answers asynchronously, so the test idles until a next activity has
        // been started.
        Intent next = AppBackend.idleUntil(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        boolean bound = false;
        // The student at index 2 of the store is expected to be the one "LM2004" binds; bound
        // turns true if any kin entry pairs userId 1 with the chosen relation.
        for (JsonElement kin : backend.store().getAsJsonArray("students").get(2).getAsJsonObject().getAsJsonArray("kinsfolkList")) {
            bound |= kin.getAsJsonObject().get("userId").getAsInt() == 1 && "妈妈".equals(kin.getAsJsonObject().get("relation").getAsString());
        }
        assertEquals(true, bound);
    }

    @Test
    public void anUnknownCodeIsRefusedByTheBackendAndNoRelationByTheScreen() {
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("LM2004");
        click(R.id.bt_bind);
        // With no relation chosen the screen refuses before any request, so its toast is already
        // shown after the single idle in click().
        assertEquals(activity.getString(R.string.plase_child_identity), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.tv_identity)).setText("爸爸");
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("NOPE01");
        click(R.id.bt_bind);
        // "NOPE01" now passes the screen's own check because a relation is set, so the refusal
        // text comes from the backend, and the screen stays open.
        AppBackend.idleUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
