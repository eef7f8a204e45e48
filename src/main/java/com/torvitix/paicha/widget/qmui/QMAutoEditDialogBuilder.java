/*
 * Builds a resizing QMUI dialog whose content is an inflated layout holding a focusable edit field
 * prefilled with the given text, and exposes that field to callers.
 */
package com.torvitix.paicha.widget.qmui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.torvitix.paicha.R;

public class QMAutoEditDialogBuilder extends QMUIDialog.AutoResizeDialogBuilder {

    private Context mContext;
    private String newText;
    private EditText mEditText;

    public QMAutoEditDialogBuilder(Context mContext, String newText) {
        super(mContext);
        this.mContext = mContext;
        this.newText = newText;
    }

    /**
     * Returns null until onBuildContent has run, because the field is assigned only there.
     */
    public EditText getEditText() {
        return mEditText;
    }

    @Override
    public View onBuildContent(QMUIDialog dialog, ScrollView parent) {
        View mContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.qmui_auto_edit, parent, false);
        // Each build replaces the stored reference, so getEditText reflects the most recently
        // built content.
        mEditText = (EditText) mContentView.findViewById(R.id.edit_number);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.setText(newText);
        return mContentView;
    }
}
