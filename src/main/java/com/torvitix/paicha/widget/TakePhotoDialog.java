package com.torvitix.paicha.widget;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.torvitix.paicha.listener.PhotoSelectionListener;
import com.torvitix.paicha.widget.popup.PhotoPopupView;

/**
 * Asks where a photo comes from: the listener gets 1 for the camera, 2 for the album.
 */
public class TakePhotoDialog {
    private final Context context;
    private final PhotoSelectionListener listener;

    public TakePhotoDialog(Context context, PhotoSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Shows the choice at the bottom of the window that anchor belongs to.
     */
    public void show(View anchor) {
        XPopup.get(anchor.getContext()).asCustom(new PhotoPopupView(context, listener)).show();
    }
}
