// Stand-in for the XPopup library (1.x calls; not served): a popup shown below the view it is
// attached to (XPopup.atView).
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }
}
