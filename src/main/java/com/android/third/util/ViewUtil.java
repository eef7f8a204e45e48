package com.android.third.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ViewUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A dialog with a cancel button. texts: message; or title, message, confirm text[, cancel text].
     * The listener gets DialogInterface.BUTTON_POSITIVE on confirm.
     */
    public static void showAlertWithCancel(Context context, DialogInterface.OnClickListener listener, String... texts) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (texts.length == 1) {
            builder.setMessage(texts[0]).setPositiveButton("确定", listener);
        } else {
            builder.setTitle(texts[0]).setMessage(texts[1]).setPositiveButton(texts[2], listener);
        }
        builder.setNegativeButton(texts.length > 3 ? texts[3] : "取消", listener).show();
    }
}
