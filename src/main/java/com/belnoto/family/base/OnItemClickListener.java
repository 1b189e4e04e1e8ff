/*
 * Callback that receives the clicked view and its position.
 */
package com.belnoto.family.base;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view , int position);
}
