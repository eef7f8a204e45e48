/*
 * Logging helpers: error logs at error level with the throwable attached, and getCrashInfo renders
 * a full stack trace into a string.
 */
package com.android.third.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugUtil {

    public static void error(String tag, String msg, Throwable tr) {
        // A null message is logged as the text null.
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * The stack trace of the throwable as text.
     */
    public static String getCrashInfo(Throwable tr) {
        StringWriter writer = new StringWriter();
        tr.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
