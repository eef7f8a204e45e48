package com.torvitix.paicha.util;

import android.widget.Toast;

import com.torvitix.paicha.start.SystemApplication;

/**
 * Toasts for code that has no Context of its own.
 */
public class ToastUtils {
    public static void showShortToast(String msg) {
        Toast.makeText(SystemApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
