/*
 * Binds one check standard per row inside the header adapter's nested list, showing its name,
 * deduction, suggestion and a three-way result selector. The result string picks which of the
 * three result views gets the bg_blue_50 background with #FFFFFF text, while the other two get
 * bg_hui_50 with #4D4F52. Only a "不合格" result switches on ll_value. That section shows the problem
 * description and up to three photos, which Glide loads from a comma-separated path string. Each
 * result branch restyles all three result views and sets ll_value, so a recycled holder does not
 * keep an earlier item's selection.
 */
package com.torvitix.paicha.widget.popup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;
import com.torvitix.paicha.vo.CheckStandardVo;

import java.io.File;
import java.util.List;

public class PopupDocDetailsChildAdapter extends BaseQuickAdapter<CheckStandardVo, BaseViewHolder> {
    /**
     * Needed by Glide.with to load the photos into this row's image views.
     */
    private Context context;

    /**
     * The list comes from the parent header row and is handed straight to the base adapter as this
     * adapter's row data.
     */
    public PopupDocDetailsChildAdapter(@Nullable List<CheckStandardVo> data, Context context) {
        super(R.layout.adapter_investigation_order_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckStandardVo item) {
        helper.setText(R.id.tvMinorName, item.getMinorName());
        // String concatenation prints the score as it stands, so a score of 3 gives "扣分 3".
        helper.setText(R.id.tvReduce, "扣分 " + item.getCriterionScore());
        helper.setText(R.id.tvSuggestion, item.getSuggestion());
        // ivCriterion and iv_voice get the same false flag for every row, whatever the result.
        helper.setGone(R.id.ivCriterion, false);
        helper.setGone(R.id.iv_voice, false);

        // Null or empty results are styled like "合格", with tvQualified selected and ll_value
        // switched off. isEmpty must come first, because it keeps equals from being called on a
        // null result.
        if (TextUtils.isEmpty(item.getRecordResult()) || item.getRecordResult().equals("合格")) {
            helper.setBackgroundRes(R.id.tvQualified, R.drawable.bg_blue_50);
            helper.setTextColor(R.id.tvQualified, Color.parseColor("#FFFFFF"));
            helper.setBackgroundRes(R.id.tvUnQualified, R.drawable.bg_hui_50);
            helper.setTextColor(R.id.tvUnQualified, Color.parseColor("#4D4F52"));
            helper.setBackgroundRes(R.id.tvNotInvolved, R.drawable.bg_hui_50);
            helper.setTextColor(R.id.tvNotInvolved, Color.parseColor("#4D4F52"));
            helper.setGone(R.id.ll_value, false);
        } else {
            // Any result that is neither empty, "合格" nor "不合格" falls through to the last else,
            // which selects tvNotInvolved.
            if (item.getRecordResult().equals("不合格")) {
                helper.setBackgroundRes(R.id.tvQualified, R.drawable.bg_hui_50);
                helper.setTextColor(R.id.tvQualified, Color.parseColor("#4D4F52"));
                helper.setBackgroundRes(R.id.tvUnQualified, R.drawable.bg_blue_50);
                helper.setTextColor(R.id.tvUnQualified, Color.parseColor("#FFFFFF"));
                helper.setBackgroundRes(R.id.tvNotInvolved, R.drawable.bg_hui_50);
                helper.setTextColor(R.id.tvNotInvolved, Color.parseColor("#4D4F52"));
                helper.setGone(R.id.ll_value, true);
                helper.setText(R.id.tv_problem_description, item.getProblemDescription());
                // All three delete icons get the same false flag as ivCriterion, for every failing
                // row.
                helper.setGone(R.id.iv_delete1, false);
                helper.setGone(R.id.iv_delete2, false);
                helper.setGone(R.id.iv_delete3, false);

                // Photos are stored as one comma-separated string, and split(",") yields one entry
                // per path, so "a.jpg,b.jpg" gives two entries.
                String photos = item.getFilePath();
                if (!TextUtils.isEmpty(photos)) {
                    String[] photo = photos.split(",");
                    if (photo != null) {
                        // Slots fill from the right: one photo uses image3, two use image2 and
                        // image3, and three use all three. Unused slots on the left get
                        // setVisible(false), which keeps their space in the layout.
                        if (photo.length == 1) {
                            helper.setVisible(R.id.rl_image1, false);
                            helper.setVisible(R.id.rl_image2, false);
                            helper.setVisible(R.id.rl_image3, true);
                            // Entries starting with "http" go to Glide as a URL string; any other
                            // entry is wrapped in a File and loaded as a local path. The same rule
                            // repeats for every slot below.
                            if(photo[0].startsWith("http")){
                                Glide.with(context).load(photo[0]).into((ImageView) helper.getView(R.id.iv_image3));
                            }else{
                                File file = new File(photo[0]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image3));
                            }
                        } else if (photo.length == 2) {
                            helper.setVisible(R.id.rl_image1, false);
                            helper.setVisible(R.id.rl_image2, true);
                            helper.setVisible(R.id.rl_image3, true);
                            if(photo[0].startsWith("http")){
                                Glide.with(context).load(photo[0]).into((ImageView) helper.getView(R.id.iv_image2));
                            }else{
                                File file = new File(photo[0]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image2));
                            }
                            if(photo[1].startsWith("http")){
                                Glide.with(context).load(photo[1]).into((ImageView) helper.getView(R.id.iv_image3));
                            }else{
                                File file = new File(photo[1]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image3));
                            }
                        } else if (photo.length == 3) {
                            helper.setVisible(R.id.rl_image1, true);
                            helper.setVisible(R.id.rl_image2, true);
                            helper.setVisible(R.id.rl_image3, true);

                            if(photo[0].startsWith("http")){
                                Glide.with(context).load(photo[0]).into((ImageView) helper.getView(R.id.iv_image1));
                            }else{
                                File file = new File(photo[0]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image1));
                            }

                            if(photo[1].startsWith("http")){
                                Glide.with(context).load(photo[1]).into((ImageView) helper.getView(R.id.iv_image2));
                            }else{
                                File file = new File(photo[1]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image2));
                            }

                            if(photo[2].startsWith("http")){
                                Glide.with(context).load(photo[2]).into((ImageView) helper.getView(R.id.iv_image3));
                            }else{
                                File file = new File(photo[2]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image3));
                            }
                        }
                    } else {
                        // setVisible returns the holder, which lets the first two calls chain.
                        helper.setVisible(R.id.rl_image1, false).setVisible(R.id.rl_image2, false);
                        helper.setVisible(R.id.rl_image3, false);
                    }
                } else {
                    // A null or empty file path gives all three photo slots setVisible(false).
                    helper.setVisible(R.id.rl_image1, false).setVisible(R.id.rl_image2, false);
                    helper.setVisible(R.id.rl_image3, false);
                }

            } else {
                // ll_value is switched off here too, so the description and photos appear only for
                // a "不合格" result.
                helper.setBackgroundRes(R.id.tvQualified, R.drawable.bg_hui_50);
                helper.setTextColor(R.id.tvQualified, Color.parseColor("#4D4F52"));
                helper.setBackgroundRes(R.id.tvUnQualified, R.drawable.bg_hui_50);
                helper.setTextColor(R.id.tvUnQualified, Color.parseColor("#4D4F52"));
                helper.setBackgroundRes(R.id.tvNotInvolved, R.drawable.bg_blue_50);
                helper.setTextColor(R.id.tvNotInvolved, Color.parseColor("#FFFFFF"));
                helper.setGone(R.id.ll_value, false);
            }
        }
    }
}
