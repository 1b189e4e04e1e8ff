package com.belnoto.family.bean;

import androidx.fragment.app.Fragment;

/**
 * A fragment told when it is first shown and whenever it is shown or hidden (resumed or paused, as
 * a pager resumes only its current page).
 */
public abstract class LazyFragment extends Fragment {

    private boolean shown;

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentVisibleChange(false);
    }

    protected abstract void onFragmentFirstVisible();

    protected void onFragmentVisibleChange(boolean visible) {
    }
}
