// Stand-in for the XPopup library (1.x calls; not served): builds a popup (a list, a confirm or the
// app's own view) and shows it as a dialog.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    private final Context context;
    private BasePopupView popup;
    private View atView;
    private XPopupCallback callback;
    private boolean hasShadowBg = true;

    private XPopup(Context context) {
        this.context = context;
    }

    public static XPopup get(Context context) {
        return new XPopup(context);
    }

    /**
     * A list at the bottom; the checked item shows a mark. Picking an item closes it.
     */
    public XPopup asBottomList(String title, String[] data, int[] iconIds, int checkedPosition, OnSelectListener listener) {
        BottomPopupView list = new BottomPopupView(context);
        LinearLayout content = column(list, title);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            // iconIds is ignored here, while XPopup shows each icon beside its item.
            TextView item = text(content, data[i] + (i == checkedPosition ? "  ✓" : ""), 16, Color.DKGRAY);
            item.setOnClickListener(v -> {
                list.dismiss();
                listener.onSelect(position, data[position]);
            });
        }
        popup = list;
        return this;
    }

    /**
     * A message with 取消 and 确定; 确定 calls the listener.
     */
    public XPopup asConfirm(String title, String content, OnConfirmListener listener) {
        CenterPopupView confirm = new CenterPopupView(context);
        LinearLayout column = column(confirm, title);
        text(column, content, 15, Color.DKGRAY);
        LinearLayout buttons = new LinearLayout(context);
        column.addView(buttons);
        text(buttons, "取消", 16, Color.GRAY).setOnClickListener(v -> confirm.dismiss());
        text(buttons, "确定", 16, Color.rgb(0x1E, 0x6F, 0xD9)).setOnClickListener(v -> {
            confirm.dismiss();
            listener.onConfirm();
        });
        popup = confirm;
        return this;
    }

    public XPopup asCustom(BasePopupView popupView) {
        popup = popupView;
        return this;
    }

    public XPopup atView(View view) {
        atView = view;
        return this;
    }

    public XPopup setPopupCallback(XPopupCallback callback) {
        this.callback = callback;
        return this;
    }

    public XPopup hasShadowBg(boolean hasShadowBg) {
        this.hasShadowBg = hasShadowBg;
        return this;
    }

    public void show() {
        popup.show(atView, callback, hasShadowBg);
    }

    private LinearLayout column(BasePopupView parent, String title) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        parent.addView(column);
        text(column, title, 18, Color.BLACK);
        return column;
    }

    private TextView text(LinearLayout parent, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        parent.addView(view, parent.getOrientation() == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
