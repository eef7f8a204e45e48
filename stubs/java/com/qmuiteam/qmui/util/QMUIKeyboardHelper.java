// Stand-in for the QMUI library (1.x calls; the served builds need androidx).
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class QMUIKeyboardHelper {

    /**
     * Focuses the field and opens the soft keyboard for it, after the next layout when delay.
     */
    public static void showKeyboard(final EditText editText, boolean delay) {
        Runnable show = () -> {
            editText.requestFocus();
            ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        };
        if (delay) {
            editText.post(show);
        } else {
            show.run();
        }
    }
}
