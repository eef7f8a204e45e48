/*
 * Lists names beside a colored swatch; each row takes its text from the item and its color from
 * PIE_COLORS by its adapter position.
 */
package com.torvitix.paicha.activity.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;

public class NameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public static final int[] PIE_COLORS = {Color.parseColor("#3aa1ff"),
            Color.parseColor("#36cbcb"),
            Color.parseColor("#4ecb73"),
            Color.parseColor("#fbd437"),
            Color.parseColor("#f2637b")};

    public NameAdapter() {
        super(R.layout.adapter_pic_name);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The position picks the color, so the third row (position 2) gets the third entry of
        // PIE_COLORS.
        helper.setBackgroundColor(R.id.view, PIE_COLORS[helper.getAdapterPosition()]);
        helper.setText(R.id.tv_name, item);
    }
}
