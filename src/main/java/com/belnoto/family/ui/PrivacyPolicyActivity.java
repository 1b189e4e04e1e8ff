/*
 * Reads the asset userProtocol.html into memory, decodes it as UTF-8 and shows it as Html-styled
 * text in one TextView.
 */
package com.belnoto.family.ui;

import android.text.Html;
import android.widget.TextView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The user agreement and privacy policy, the page the first-run consent shows.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle(R.string.privacy_policy);
        try (InputStream in = getAssets().open("userProtocol.html")) {
            ByteArrayOutputStream html = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in chunks of up to 4096 bytes until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                html.write(buffer, 0, n);
            }
            ((TextView) findViewById(R.id.tv_policy)).setText(Html.fromHtml(html.toString("UTF-8")));
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so the screen fails to
            // open instead of showing an empty page.
            throw new IllegalStateException(e);
        }
    }
}
