/*
 * Both methods get the input method service from the field's context. Showing focuses the field
 * first, because the keyboard serves the focused view, while hiding uses the field's window token.
 */
package com.belnoto.family.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Opens and closes the soft keyboard for a text field. */
public class ImeUtil {

    public static void showSoftKeyboard(EditText editText) {
        editText.requestFocus();
        imm(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(EditText editText) {
        imm(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static InputMethodManager imm(EditText editText) {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
