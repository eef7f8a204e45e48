/*
 * Base for title-less dialogs whose content comes from the subclass. The constructors request no
 * title, install the view from createCustomView, and set the gravity from getGravity and a
 * transparent background. show then stretches the window to the full screen with the alpha from
 * getAlpha.
 */
package com.torvitix.paicha.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The subclass hook runs before the subclass constructor body, so fields it sets survive
        // only if they have no initializers of their own.
        setContentView(createCustomView(context));
        this.getWindow().getAttributes().gravity = getGravity();
        //可在此处设置dialog统一透明度
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createCustomView(context));
        this.getWindow().getAttributes().gravity = getGravity();
        //可在此处设置dialog统一透明度
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }

    @Override
    public void show() {
        // Sizing, alpha and zero decor padding come after the base show so they apply to the shown
        // window; the zero padding lets the content reach the screen edges.
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.alpha = getAlpha();
            window.setAttributes(attributes);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
        }
    }

    protected float getAlpha() {
        return 1.0f;
    }

    /**
     * Read only in the constructors, so an override must not rely on subclass fields.
     */
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    //生成自定义view
    protected abstract View createCustomView(Context context);

    //隐藏输入法
    protected void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
