/*
 * Declares an empty class with no fields or methods.
 */
package com.android.third.widget.snackbar;

public class SnackBar {
}
