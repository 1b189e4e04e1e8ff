/*
 * Callback that receives the long-pressed view and its position.
 */
package com.belnoto.family.base;

import android.view.View;

public interface OnLongItemClickListener {
    void onLongItemClick(View view , int position);
}
