// Stand-in for the XPopup library (1.x calls; not served): a popup's content view, shown in a
// dialog. Subclasses give the content layout and set it up in initPopupContent.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    private Dialog dialog;
    private XPopupCallback callback;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Runs once the content is in place.
     */
    protected void initPopupContent() {
    }

    /** Where the dialog's window sits. */
    int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Shows the popup; below atView when one is given, without dimming when hasShadowBg is false.
     */
    public void show(View atView, XPopupCallback callback, boolean hasShadowBg) {
        this.callback = callback;
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this);
        }
        initPopupContent();
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = getGravity();
        if (atView != null) {
            int[] location = new int[2];
            atView.getLocationOnScreen(location);
            lp.gravity = Gravity.TOP;
            lp.y = location[1] + atView.getHeight();
        }
        if (!hasShadowBg) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onDismiss();
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onShow();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
