/*
 * Shows the invite code passed in the "invite_code" extra and copies it to the clipboard on
 * request. initView sets the text; copyInviteCode copies the stored inviteCode.
 */
package com.belnoto.family.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.util.ToastUtil;

public class InviteActivity extends BaseActivity {

    private String inviteCode;

    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    /**
     * Takes a View only so it can act as a click handler; the view is not used. The code goes to
     * the clipboard as plain text under the label "label".
     */
    public void copyInviteCode(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", inviteCode);
        clipboard.setPrimaryClip(clip);
        ToastUtil.show(this, getResources().getString(R.string.copy_success));
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle("");
        inviteCode = getIntent().getStringExtra("invite_code");
        String name = getResources().getString(R.string.invite_code);
        // Example: if the invite_code string is "Invite code" and the extra is "AB12", the text is
        // "Invite code:  AB12". A missing extra makes the text end in "null", because
        // concatenation turns null into that word.
        String text = name + ":" + "  " + inviteCode;
        tvInviteCode.setText(text);
    }
}
