/*
 * Binds media items into a grid built with the quick-adapter library: id -1 shows an add-image
 * tile without a delete control, and other items show a local file or an http URL.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;
import com.torvitix.paicha.vo.MultiMediaVo;

import java.io.File;

public class MultiMediaImageAdapter extends BaseQuickAdapter<MultiMediaVo, BaseViewHolder> {
    private Context mContext;

    public MultiMediaImageAdapter(Context context) {
        super(R.layout.adapter_multi_meia_image);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, MultiMediaVo item) {

        ImageView imageView = holder.getView(R.id.image);

        // setGone(id, false) hides the view, so the delete area appears only for real media.
        if (item.getId() == -1) {
            holder.setGone(R.id.ll_delete, false);
            Glide.with(mContext).load(R.drawable.add_image_523).into(imageView);
        } else {
            holder.setGone(R.id.ll_delete, true);
            if (!item.getMediaPath().startsWith("http")) {
                File file = new File(item.getMediaPath());
                Glide.with(mContext).load(file).into(imageView);
            } else {
                Glide.with(mContext).load(item.getMediaPath()).into(imageView);
            }
        }

        // Both the delete area and the image report clicks through the adapter's item-child click
        // listener, which tells them apart by view id.
        holder.addOnClickListener(R.id.ll_delete).addOnClickListener(R.id.image);
    }
}
