/*
 * Binds organisation rows in a ranking list, showing a medal image for the first three positions
 * and a number from the fourth on. selectedType, set by the caller, toggles the score column and
 * its image block. The icon in each row depends on whether the record was created today.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.vo.TaskOwnerVo;

/**
 * 审核排行榜功能的公司适配器。
 */
public class ReviewCompanyRankingAdapter extends BaseQuickAdapter<TaskOwnerVo, BaseViewHolder> {
    /**
     * Read only at bind time; after changing it, callers must refresh the adapter for visible rows
     * to change.
     */
    private int selectedType = 0;

    public ReviewCompanyRankingAdapter() {
        super(R.layout.activity_company_ranking);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskOwnerVo item) {

        // Type 0 hides the sort column and clears its text; any other value shows it with the
        // item's score.
        if (selectedType == 0) {
            helper.setGone(R.id.tv_sort, false);
            helper.setText(R.id.tv_sort, "");
            helper.setGone(R.id.ll_image, false);
        } else {
            helper.setGone(R.id.tv_sort, true);
            helper.setGone(R.id.ll_image, true);
            helper.setText(R.id.tv_sort, item.getScore());
        }

        Long time = item.getDocCreateTime();
        String currDate = DateUtil.getCurrDate();

        // Both dates come from DateUtil.getCurrDate, so the row gets bianji_523 only when the
        // creation time formats to the same string as now.
        if (DateUtil.getCurrDate(time).equals(currDate)) {
            helper.setImageResource(R.id.image, R.drawable.bianji_523);
        } else {
            helper.setImageResource(R.id.image, R.drawable.chakan_523);
        }


        String orgName = item.getOrgName();

        if (!TextUtils.isEmpty(orgName)) {
            helper.setText(R.id.tv_one_name, orgName.trim());
        } else {
            helper.setText(R.id.tv_one_name, "");
        }

        // Rank is the adapter position, not a field of the item, so the list must already be in
        // ranking order; e.g. position 3 shows no medal and the text "4".
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.iv_ranking, R.drawable.one_523);
            helper.setText(R.id.tv_ranking_count, "");
        } else if (helper.getAdapterPosition() == 1) {
            helper.setImageResource(R.id.iv_ranking, R.drawable.two_523);
            helper.setText(R.id.tv_ranking_count, "");
        } else if (helper.getAdapterPosition() == 2) {
            helper.setImageResource(R.id.iv_ranking, R.drawable.three_523);
            helper.setText(R.id.tv_ranking_count, "");
        } else {
            ((ImageView) (helper.getView(R.id.iv_ranking))).setImageBitmap(null);
            helper.setText(R.id.tv_ranking_count, "" + (helper.getAdapterPosition() + 1));
        }


        helper.addOnClickListener(R.id.image).addOnClickListener(R.id.ll_one_company);
    }

    public int getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }
}
