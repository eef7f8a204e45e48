/*
 * Centered XPopup with two actions from xpopup_center_appeal: tv_confirm just closes it, while
 * tv_appeal runs the DoAppealListener given to the constructor and then closes it.
 */
package com.torvitix.paicha.widget.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.torvitix.paicha.R;

public class AppealPopupView extends CenterPopupView implements View.OnClickListener {
    private DoAppealListener appealListener;
    private TextView tv_appeal, tv_confirm;

    public AppealPopupView(@NonNull Context context, AppealPopupView.DoAppealListener appealListener) {
        super(context);
        this.appealListener = appealListener;
    }


    @Override
    protected void initPopupContent() {
        // The views are looked up only after the base class has added the layout named by
        // getImplLayoutId.
        super.initPopupContent();
        tv_appeal = (TextView) findViewById(R.id.tv_appeal);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_appeal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                dismiss();
                break;
            case R.id.tv_appeal:
                // Called without a null check, so the constructor's listener must not be null; it
                // runs before the dismiss.
                appealListener.goAppeal();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_center_appeal;
    }

    public interface DoAppealListener {
        void goAppeal();

    }
}
