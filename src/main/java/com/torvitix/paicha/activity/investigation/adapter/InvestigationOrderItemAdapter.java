/*
 * Binds one check-standard item per row: its names, an optional deduction score, a three-way
 * result selector and, when the result is "不合格", a problem description with up to three photos.
 * The item's filePath holds comma-separated local paths or "http" URLs, and these fill three image
 * slots in a fixed layout that the parent adapter's delete and add handlers depend on. Clicks are
 * only registered here. InvestigationOrderAdapter handles them, changes the items and calls
 * notifyDataSetChanged, which sends each row back through convert.
 */
package com.torvitix.paicha.activity.investigation.adapter;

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

public class InvestigationOrderItemAdapter extends BaseQuickAdapter<CheckStandardVo, BaseViewHolder> {

    private Context context;

    /**
     * The given list backs the rows, and the parent adapter reads and changes items through
     * getData().
     */
    public InvestigationOrderItemAdapter(@Nullable List<CheckStandardVo> data, Context context) {
        super(R.layout.adapter_investigation_order_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckStandardVo item) {

        helper.setText(R.id.tvMinorName, item.getMinorName());
        helper.setText(R.id.tvSuggestion, item.getSuggestion());

        // Input flag "0" shows the star and the text "扣分 <score>", so a score of 2 shows "扣分 2";
        // any other flag, including null, hides both.
        if ("0".equals(item.getInputFlag())) {
            helper.setGone(R.id.xing, true);
            helper.setGone(R.id.tvReduce, true);
            helper.setText(R.id.tvReduce, "扣分 " + item.getCriterionScore());
        } else {
            helper.setGone(R.id.xing, false);
            helper.setGone(R.id.tvReduce, false);
        }
        //1.判断合格与不合格的
        if (!TextUtils.isEmpty(item.getRecordResult()) && !item.getRecordResult().equals("合格")) {
            if (item.getRecordResult().equals("不合格")) {
                helper.setBackgroundRes(R.id.tvQualified, R.drawable.bg_hui_50);
                helper.setTextColor(R.id.tvQualified, Color.parseColor("#4D4F52"));
                helper.setBackgroundRes(R.id.tvUnQualified, R.drawable.bg_blue_50);
                helper.setTextColor(R.id.tvUnQualified, Color.parseColor("#FFFFFF"));
                helper.setBackgroundRes(R.id.tvNotInvolved, R.drawable.bg_hui_50);
                helper.setTextColor(R.id.tvNotInvolved, Color.parseColor("#4D4F52"));
                helper.setGone(R.id.ll_value, true);
                // The description is shown only in the fail state, which is also the only state in
                // which the parent keeps it when the result changes.
                helper.setText(R.id.tv_problem_description, item.getProblemDescription());
                String bitmapStr = item.getFilePath();
                if (!TextUtils.isEmpty(bitmapStr)) {
                    String[] arrs = bitmapStr.split(",");
                    if (arrs != null) {
                        // One path goes into the middle slot, and the first slot is made invisible
                        // rather than gone. The third slot becomes the add tile with no delete
                        // icon.
                        if (arrs.length == 1) {//只有一张
                            helper.setVisible(R.id.rl_image1, false);
                            helper.setVisible(R.id.rl_image2, true);
                            helper.setGone(R.id.iv_delete2, true);
                            // A path that starts with "http" is loaded by Glide as a URL; anything
                            // else is loaded as a local File.
                            if (arrs[0].startsWith("http")) {
                                Glide.with(context).load(arrs[0]).into((ImageView) helper.getView(R.id.iv_image2));
                            } else {
                                File file = new File(arrs[0]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image2));
                            }
                            helper.setVisible(R.id.rl_image3, true);
                            helper.setGone(R.id.iv_delete3, false);
                            Glide.with(context).load(R.drawable.image_update).into((ImageView) helper.getView(R.id.iv_image3));
                        } else if (arrs.length == 2) {//只有两张
                            helper.setVisible(R.id.rl_image1, true);
                            helper.setGone(R.id.iv_delete1, true);
                            if (arrs[0].startsWith("http")) {
                                Glide.with(context).load(arrs[0]).into((ImageView) helper.getView(R.id.iv_image1));
                            } else {
                                File file = new File(arrs[0]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image1));
                            }
                            helper.setVisible(R.id.rl_image2, true);
                            helper.setGone(R.id.iv_delete2, true);
                            if (arrs[1].startsWith("http")) {
                                Glide.with(context).load(arrs[1]).into((ImageView) helper.getView(R.id.iv_image2));
                            } else {
                                File file = new File(arrs[1]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image2));
                            }
                            helper.setVisible(R.id.rl_image3, true);
                            helper.setGone(R.id.iv_delete3, false);
                            Glide.with(context).load(R.drawable.image_update).into((ImageView) helper.getView(R.id.iv_image3));
                        } else if (arrs.length == 3) {//三张都有
                            helper.setVisible(R.id.rl_image1, true);
                            helper.setGone(R.id.iv_delete1, true);
                            if (arrs[0].startsWith("http")) {
                                Glide.with(context).load(arrs[0]).into((ImageView) helper.getView(R.id.iv_image1));
                            } else {
                                File file = new File(arrs[0]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image1));
                            }
                            helper.setVisible(R.id.rl_image2, true);
                            helper.setGone(R.id.iv_delete2, true);
                            if (arrs[1].startsWith("http")) {
                                Glide.with(context).load(arrs[1]).into((ImageView) helper.getView(R.id.iv_image2));
                            } else {
                                File file = new File(arrs[1]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image2));
                            }
                            helper.setVisible(R.id.rl_image3, true);
                            helper.setGone(R.id.iv_delete3, true);
                            if (arrs[2].startsWith("http")) {
                                Glide.with(context).load(arrs[2]).into((ImageView) helper.getView(R.id.iv_image3));
                            } else {
                                File file = new File(arrs[2]);
                                Glide.with(context).load(file).into((ImageView) helper.getView(R.id.iv_image3));
                            }
                        }
                    } else {//一张都没有
                        helper.setVisible(R.id.rl_image1, false)
                                .setVisible(R.id.rl_image2, false);
                        helper.setVisible(R.id.rl_image3, true);
                        helper.setGone(R.id.iv_delete3, false);
                    }
                } else {//一张都没有
                    // With no stored path, slots 1 and 2 are invisible and only the add tile
                    // remains.
                    helper.setVisible(R.id.rl_image1, false)
                            .setVisible(R.id.rl_image2, false);
                    helper.setVisible(R.id.rl_image3, true);
                    helper.setGone(R.id.iv_delete3, false);
                    Glide.with(context).load(R.drawable.image_update).into((ImageView) helper.getView(R.id.iv_image3));
                }
            } else {
                // The not-involved state hides the whole detail area, including the photos and the
                // description.
                helper.setBackgroundRes(R.id.tvQualified, R.drawable.bg_hui_50);
                helper.setTextColor(R.id.tvQualified, Color.parseColor("#4D4F52"));
                helper.setBackgroundRes(R.id.tvUnQualified, R.drawable.bg_hui_50);
                helper.setTextColor(R.id.tvUnQualified, Color.parseColor("#4D4F52"));
                helper.setBackgroundRes(R.id.tvNotInvolved, R.drawable.bg_blue_50);
                helper.setTextColor(R.id.tvNotInvolved, Color.parseColor("#FFFFFF"));
                helper.setGone(R.id.ll_value, false);
            }
        } else {//合格
            helper.setBackgroundRes(R.id.tvQualified, R.drawable.bg_blue_50);
            helper.setTextColor(R.id.tvQualified, Color.parseColor("#FFFFFF"));
            helper.setBackgroundRes(R.id.tvUnQualified, R.drawable.bg_hui_50);
            helper.setTextColor(R.id.tvUnQualified, Color.parseColor("#4D4F52"));
            helper.setBackgroundRes(R.id.tvNotInvolved, R.drawable.bg_hui_50);
            helper.setTextColor(R.id.tvNotInvolved, Color.parseColor("#4D4F52"));
            helper.setGone(R.id.ll_value, false);
        }

        //2.绑定点击事件
        helper.addOnClickListener(R.id.ivCriterion)
                .addOnClickListener(R.id.tvQualified)
                .addOnClickListener(R.id.tvUnQualified)
                .addOnClickListener(R.id.tvNotInvolved);

        // The delete icons are registered on every bind, even when hidden, because a view set to
        // gone receives no taps.
        helper.addOnClickListener(R.id.iv_delete1)
                .addOnClickListener(R.id.iv_delete2)
                .addOnClickListener(R.id.iv_delete3);
        // Taps on the third slot reach the parent's "up_images" handler, which acts only when
        // fewer than three paths are stored.
        helper.addOnClickListener(R.id.rl_image3);
        helper.addOnClickListener(R.id.ll_problem_description);
        // The voice tap is handled in the parent, which posts "send_voice" with the group and item
        // positions.
        helper.addOnClickListener(R.id.iv_voice);
    }
}
