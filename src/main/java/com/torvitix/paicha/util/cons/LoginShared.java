/*
 * Interface fields are implicitly public static final; these are login-related key names.
 */
package com.torvitix.paicha.util.cons;

public interface LoginShared {
    String ACCNAME = "accName";
    String ACCPASSWORD = "accPassword";
    String SELECTEDAREA = "selectedarea";
}
