/*
 * Backs a grid of media thumbnails in which an item with id -1 is a camera placeholder tile and
 * any other item is a local file or an http URL. getView sizes each cell from the grid's width and
 * binds either the icon or the image, plus a delete control. appendData and removeData keep a list
 * of OSSvo upload entries in step with the real items, matched by file name. removeData also
 * deletes the item's local file, and getOss exposes the upload list.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.third.adapter.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.torvitix.paicha.R;
import com.torvitix.paicha.util.DensityUtil;
import com.torvitix.paicha.util.FileSizeUtil;
import com.torvitix.paicha.vo.MultiMediaVo;
import com.torvitix.paicha.vo.OSSvo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 多媒体适配器类
 */
public class MultiMediaAdapter extends BaseListAdapter<MultiMediaVo> {
    //定义最大载入个数
    private int maxCount = 1;
    /**
     * Upload entries for appended real items; null until the first one is appended.
     */
    private List<OSSvo> oss;
    /**
     * Passed unchanged into every OSSvo created here.
     */
    private String bucket = String.format(Locale.CHINA, "app/ownerDepApp/%s", "");
    private GridView gridView;

    public MultiMediaAdapter(Context context, GridView gridView) {
        super(context);
        this.gridView = gridView;
    }

    public MultiMediaAdapter(Context context, GridView gridView, int maxCount) {
        super(context);
        this.gridView = gridView;
        this.maxCount = maxCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holders are recycled through the tag, so each branch below resets visibility and scale
        // type rather than relying on inflated defaults.
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_multimedia, null);
            holder = new ViewHolder();
            holder.ivMenuIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            holder.lldelete = convertView.findViewById(R.id.lldelete);
            convertView.setTag(holder);
        }

        //添加固定宽高
        int width = (gridView.getWidth() - DensityUtil.dip2px(getContext(), 10) * 3) / 4;
        // The width above gives four square cells after three dip2px(10) gaps; e.g. a 1000 px grid
        // with dip2px returning 30 gives (1000 - 90) / 4 = 227 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
        holder.ivMenuIcon.setLayoutParams(lp);

        MultiMediaVo vo = getItem(position);
        if (vo.getId() == -1) {
            holder.lldelete.setVisibility(View.GONE);
            Glide.with(this.getContext()).load(R.drawable.ibtn_multimedia_camera).into(holder.ivMenuIcon);
            holder.ivMenuIcon.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            // Paths not starting with "http" load as local files and others as URLs; FIT_XY then
            // stretches the image to the square cell.
            holder.lldelete.setVisibility(View.VISIBLE);
            //设置图片
            if (!vo.getMediaPath().startsWith("http")) {
                File file = new File(vo.getMediaPath());
                Glide.with(getContext()).load(file).into(holder.ivMenuIcon);
            } else {
                Glide.with(getContext()).load(vo.getMediaPath()).into(holder.ivMenuIcon);
            }

            holder.ivMenuIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Rebuilt on each bind so it uses this bind's position. When no placeholder is left (the
        // grid was full or is empty), one is appended so the camera tile comes back.
        holder.lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeData(position);

                // Only the last item is checked for the placeholder; e.g. deleting the sole photo
                // leaves an empty list, so the camera tile is appended again.
                if (getCount() == 0 || getItem(getCount() - 1).getId() != -1) {//多媒体列表中的占位符
                    appendData(new MultiMediaVo(-1, ""));
                }
            }
        });

        return convertView;
    }

    @Override
    public void appendData(MultiMediaVo vo) {
        // The base list takes the item even when it is null or a placeholder; only the upload list
        // is filtered.
        super.appendData(vo);

        if (vo == null) {
            return;
        }

        //不是占位符
        if (vo.getId() != -1) {

            if (oss == null) {
                oss = new ArrayList<>();
            }

            //添加oss对象
            oss.add(new OSSvo(FileSizeUtil.getFileNameByPath(vo.getMediaPath()), bucket));
        }
    }

    @Override
    public void removeData(int position) {
        // Any exception here is only printed, so super.removeData below still runs and the item
        // leaves the list.
        try {
            MultiMediaVo vo = getItem(position);
            if (vo != null && vo.getId() != -1) {//不是占位符
                // The upload entry that appendData added for this file goes with it.
                for (int i = 0; oss != null && i < oss.size(); i++) {
                    if (oss.get(i).getFileName().equals(FileSizeUtil.getFileNameByPath(vo.getMediaPath()))) {
                        oss.remove(i);
                        // Stops at the first match, so items sharing a file name lose one upload
                        // entry per removal.
                        break;
                    }
                }
                //文件是否存在
                File file = new File(vo.getMediaPath());
                if (file.exists()) {
                    //删除文件
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.removeData(position);
    }

    /**
     * 获取oss对象集合
     */
    public List<OSSvo> getOss() {
        // Returns the field itself, so callers see later appends and removals; null if no real
        // item was ever appended.
        return oss;
    }

    class ViewHolder {
        ImageView ivMenuIcon;
        LinearLayout lldelete;
    }
}
