/*
 * Partial-shadow XPopup that shows the criterion text as its title and closes from a close icon,
 * announcing that close on the default EventBus.
 */
package com.torvitix.paicha.widget.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.torvitix.paicha.R;
import com.torvitix.paicha.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class CustomInvestionPopupView extends PartShadowPopupView {
    private TextView tvTitle;
    private ImageView iv_close;
    private String criterion;

    public CustomInvestionPopupView(@NonNull Context context, String criterion) {
        super(context);
        this.criterion = criterion;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The criterion from the constructor is shown as given; a null criterion leaves the title
        // empty.
        tvTitle.setText(criterion);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "pop_close" event is posted before dismissing and only from this icon, so
                // subscribers are not told of closes by other paths.
                EventBus.getDefault().post(new MessageEvent("pop_close"));
                CustomInvestionPopupView.this.dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_investion_popup;
    }


}
