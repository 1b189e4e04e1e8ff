/*
 * Dialog that sets the given layout under the given theme when constructed, and ignores touches
 * outside it instead of closing.
 */
package com.belnoto.family.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    private int layoutResId;
    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context,themeResId);
        setContentView(layoutResId);
        this.layoutResId = layoutResId;
        setCanceledOnTouchOutside(false);
    }



}
