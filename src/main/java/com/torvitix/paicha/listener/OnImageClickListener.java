/*
 * Click handler that opens PicMultiTouchActivity to show one image, passing the URL wrapped in a
 * ThumbVo under the extra_data key.
 */
package com.torvitix.paicha.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.third.util.StringUtils;
import com.torvitix.paicha.activity.PicMultiTouchActivity;
import com.torvitix.paicha.vo.ThumbVo;

/**
 * 自定义图片点击事件
 */
public class OnImageClickListener implements View.OnClickListener {

    private String url;
    private Context context;

    /**
     * @param context 上下文
     * @param url     图片地址
     */
    public OnImageClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The click does nothing when the context is null or the URL is blank, so no viewer is
        // started without an image.
        if (context != null && !StringUtils.isBlank(url)) {
            Intent it = new Intent(context, PicMultiTouchActivity.class);
            it.putExtra("extra_data", new ThumbVo(url));
            context.startActivity(it);
        }
    }
}
