/*
 * Centered notice dialog from dialog_know with a title, a message and one tvKnow acknowledgement
 * view, built the same way as the call dialog. createDialog picks the theme and cancel behaviour,
 * and the two setters chain. A click on tvKnow dismisses the dialog before the click is forwarded
 * to the optional listener.
 */
package com.torvitix.paicha.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvitix.paicha.R;

public class KnowlDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Holds the dialog most recently built by createDialog.
     */
    private static KnowlDialog customDialog;
    private View.OnClickListener onDialogClickListener;
    private TextView tvDialogTitle, tvDialogMessage, tvKnow;


    public KnowlDialog(Context context) {
        super(context);
    }

    public KnowlDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 对话框按键监听
     *
     * @param onDialogClickListener
     */
    public void setOnDialogClickListener(View.OnClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * 创建自定义的Dialog
     *
     * @param context
     * @param resId                正常使用传0
     * @param onCancelListener
     * @return
     */
    public static KnowlDialog createDialog(Context context, int resId, DialogInterface.OnCancelListener onCancelListener) {
        // A resId of 0 uses the default theme; any other value is passed on as the theme.
        if (resId != 0) {
            customDialog = new KnowlDialog(context, resId);
        } else {
            customDialog = new KnowlDialog(context);
        }
        // Without a cancel listener, only tvKnow can close the dialog; back presses and outside
        // touches are disabled.
        if (onCancelListener == null) {
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.setCancelable(false);
        } else {
            customDialog.setOnCancelListener(onCancelListener);
        }
        return customDialog;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected View createCustomView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View pv = layoutInflater.inflate(R.layout.dialog_know, null);
        tvDialogTitle = (TextView) pv.findViewById(R.id.tvDialogTitle);
        tvDialogMessage = (TextView) pv.findViewById(R.id.tvDialogMessage);
        tvKnow = (TextView) pv.findViewById(R.id.tvKnow);

        // Only tvKnow gets this listener, so clicks on the title and message are never forwarded.
        tvKnow.setOnClickListener(this);

        return pv;
    }


    /**
     * 设置弹出框的标题
     *
     * @param message
     * @return
     */

    public KnowlDialog setDialogTitle(String message) {
        // The views are found during construction, so this check matters only when the layout
        // lacks the id; returning this allows chaining.
        if (tvDialogTitle != null) {
            tvDialogTitle.setText(message);
        }
        return this;
    }


    public KnowlDialog setDialogMessage(String message) {
        if (tvDialogMessage != null) {
            tvDialogMessage.setText(message);
        }
        return this;
    }

    //按钮取消监听
    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, and the listener still receives the tvKnow view
        // afterwards.
        if (v.getId() == R.id.tvKnow) {
            dismiss();
        }
        if (onDialogClickListener != null) {
            onDialogClickListener.onClick(v);
        }
    }

    @Override
    protected int getGravity() {
        // Centers the dialog instead of using BaseDialog's bottom default.
        return Gravity.CENTER;
    }
}
