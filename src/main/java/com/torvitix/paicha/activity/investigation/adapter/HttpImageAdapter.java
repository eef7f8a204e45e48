/*
 * Shows a list of image URL strings, loading each one into the row's ImageView with Glide. Each
 * image gets its own OnImageClickListener built from the context and that URL.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;
import com.torvitix.paicha.listener.OnImageClickListener;

public class HttpImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;

    public HttpImageAdapter(Context context) {
        super(R.layout.adapter_http_image);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final String item) {

        ImageView imageView = baseViewHolder.getView(R.id.image);
        // The context passed to the constructor is used both for the Glide request and for the
        // click listener.
        Glide.with(mContext).load(item).into(imageView);
        imageView.setOnClickListener(new OnImageClickListener(mContext, item));

    }
}
