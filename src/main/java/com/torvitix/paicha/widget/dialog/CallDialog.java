/*
 * Centered confirmation dialog with a title, a message, a call button and a cancel button,
 * inflated from dialog_call while the base constructor runs. createDialog builds it and sets how
 * it can be cancelled, and the chaining setters fill in text and color. Every button click is
 * forwarded to the listener set by setOnDialogClickListener, after cancel has already dismissed
 * the dialog.
 */
package com.torvitix.paicha.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvitix.paicha.R;

public class CallDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Holds the dialog most recently built by createDialog.
     */
    private static CallDialog customDialog;
    /**
     * Receives clicks on both buttons; the clicked view's id tells them apart.
     */
    private View.OnClickListener onDialogClickListener;
    private TextView tvDialogTitle, tvDialogMessage;
    private Button btnCall, btnCancel;

    public CallDialog(Context context) {
        super(context);
    }

    public CallDialog(Context context, int theme) {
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
    public static CallDialog createDialog(Context context, int resId, DialogInterface.OnCancelListener onCancelListener) {
        // A resId of 0 picks the default-theme constructor; any other value is passed on as the
        // theme.
        if (resId != 0) {
            customDialog = new CallDialog(context, resId);
        } else {
            customDialog = new CallDialog(context);
        }
        // With no cancel listener, neither back nor a touch outside can cancel the dialog, so only
        // a button closes it. With one, cancelability stays at the Dialog defaults and the
        // listener hears of each cancel.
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
        // Inflated with no parent, so layout parameters on the layout's root element are ignored.
        View pv = layoutInflater.inflate(R.layout.dialog_call, null);
        tvDialogTitle = (TextView) pv.findViewById(R.id.tvDialogTitle);
        tvDialogMessage = (TextView) pv.findViewById(R.id.tvDialogMessage);

        btnCall = (Button) pv.findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this);
        btnCancel = (Button) pv.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        return pv;
    }

    /**
     * 设置弹出框的标题
     *
     * @param message
     * @return
     */

    public CallDialog setDialogTitle(String message) {
        // The views are found during construction, so these checks matter only when the layout
        // lacks an id. Each setter returns this for chaining, e.g. createDialog(ctx, 0,
        // null).setDialogTitle(t).setDialogMessage(m).show().
        if (tvDialogTitle != null) {
            tvDialogTitle.setText(message);
        }
        return this;
    }

    public CallDialog setCancelButtonText(String message) {
        if (btnCancel != null) {
            btnCancel.setText(message);
        }
        return this;
    }

    public CallDialog setConfirmButtonText(String message) {
        if (btnCall != null) {
            btnCall.setText(message);
        }
        return this;
    }

    public CallDialog setDialogMessage(String message) {
        if (tvDialogMessage != null) {
            tvDialogMessage.setText(message);
        }
        return this;
    }

    public CallDialog setDialogMessageTextColor(int textColor) {
        if (tvDialogMessage != null) {
            tvDialogMessage.setTextColor(textColor);
        }
        return this;
    }

    //按钮取消监听
    @Override
    public void onClick(View v) {
        // Only cancel dismisses here; a click on call leaves the dialog open unless the listener
        // dismisses it.
        if (v.getId() == R.id.btnCancel) {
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
