/*
 * Bottom-sheet XPopup with two buttons that report the chosen photo source to a
 * PhotoSelectionListener as a number and then close.
 */
package com.torvitix.paicha.widget.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lxj.xpopup.core.BottomPopupView;
import com.torvitix.paicha.R;
import com.torvitix.paicha.listener.PhotoSelectionListener;

public class PhotoPopupView extends BottomPopupView implements View.OnClickListener {
    private PhotoSelectionListener selectionListener;
    private Button btnTakePhoto, btnTakeAlbum;


    public PhotoPopupView(@NonNull Context context, PhotoSelectionListener selectionListener) {
        super(context);
        this.selectionListener = selectionListener;
    }

    @Override
    protected void initPopupContent() {
        // The buttons are looked up after the base class has inflated popup_photo, the layout
        // named by getImplLayoutId.
        super.initPopupContent();
        btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(this);
        btnTakeAlbum = (Button) findViewById(R.id.btnTakeAlbum);
        btnTakeAlbum.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // btnTakePhoto sends 1 and btnTakeAlbum sends 2. With a null listener, neither click does
        // anything, not even close the popup, and any other id is ignored.
        switch (view.getId()) {
            case R.id.btnTakePhoto:
                if (selectionListener != null) {
                    selectionListener.selectionPhoto(1);
                    dismiss();
                }

                break;
            case R.id.btnTakeAlbum:
                if (selectionListener != null) {
                    selectionListener.selectionPhoto(2);
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_photo;
    }

}
