package com.torvitix.paicha.listener;

import android.view.View;

/**
 * 列表子项点击回调
 */
public interface RecyOnItemChildClickListener {
    /**
     * @param view     选中的View
     * @param position 选中的索引
     */
    void onItemChildClick(View view, int position);
}
