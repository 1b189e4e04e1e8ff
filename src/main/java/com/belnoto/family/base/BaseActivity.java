/*
 * Base for the app's screens. onCreate inflates the layout the subclass names, binds views with
 * ButterKnife and, if the layout has a view with id toolbar, makes it the action bar with an up
 * arrow. Only then does it call initView, so subclasses can use their bound views there. Each
 * screen's base context is wrapped by LocalManageUtil before it attaches. One LoadDialog is
 * created on the first showLoading and reused after that; onDestroy dismisses it and cancels the
 * saved subscription.
 */
package com.belnoto.family.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belnoto.family.R;
import com.belnoto.family.ui.dialog.LoadDialog;
import com.belnoto.family.util.LocalManageUtil;

import butterknife.ButterKnife;

import org.reactivestreams.Subscription;

/**
 * Sets the layout, binds the views, makes the layout's toolbar (if any) the action bar with a back
 * arrow, then calls initView. A subscription saved in {@link #subscription} is cancelled with the
 * screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Only one subscription is held. Assigning a new one replaces the reference without cancelling
     * the earlier one.
     */
    protected Subscription subscription;

    private LoadDialog loadDialog;

    /** Every screen shows the language picked in the settings. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView, because it looks views up in the
        // inflated layout.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // setSupportActionBar has just been called, so getSupportActionBar returns that
            // toolbar here.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void showLoading() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this);
        }
        loadDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void hideLoading() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.onDismiss();
        }
    }

    /**
     * dismissLoading, showLoadingDialog and hideLoadingDialog are aliases that forward to
     * showLoading or hideLoading.
     */
    public void dismissLoading() {
        hideLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate reports android.R.id.home. It closes the screen rather
        // than navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it is not left attached to the window
        // of a destroyed screen.
        hideLoading();
        if (subscription != null) {
            subscription.cancel();
        }
        super.onDestroy();
    }
}
