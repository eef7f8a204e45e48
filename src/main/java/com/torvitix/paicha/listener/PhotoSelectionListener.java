package com.torvitix.paicha.listener;

/**
 * Callback reporting the index of the photo that was selected.
 */
public interface PhotoSelectionListener {
    /**
     * 回调方法
     *
     * @param position 选择索引
     */
    void selectionPhoto(int position);

}
