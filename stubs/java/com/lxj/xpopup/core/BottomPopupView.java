// Stand-in for the XPopup library (1.x calls; not served): a popup at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int getGravity() {
        return Gravity.BOTTOM;
    }
}
