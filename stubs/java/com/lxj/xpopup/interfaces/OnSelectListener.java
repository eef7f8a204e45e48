// Stand-in for the XPopup library (1.x calls; not served).
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
