/*
 * Binds each TaskOwnerVo to a ranking row for the company-ranking list. convert() takes its
 * show/hide choice from selectedType, its edit-or-view icon from whether the record's create date
 * formats to today, and its medal or number from the row's adapter position. Callers should change
 * selectedType through setSelectedType before rows are bound, since convert() reads it on every
 * bind. Clicks on the icon and the company block go to the adapter's child-click listener.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.vo.TaskOwnerVo;

public class CompanyRankingAdapter extends BaseQuickAdapter<TaskOwnerVo, BaseViewHolder> {

    /**
     * Starts at 2, which convert() treats the same as 0. Any other value, for example after
     * setSelectedType(1), makes rows fill tv_sort with the score.
     */
    private int selectedType = 2;

    public CompanyRankingAdapter() {
        super(R.layout.activity_company_ranking);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskOwnerVo item) {

        // Types 0 and 2 pass false to setGone for tv_sort and ll_image and blank the sort text.
        // Other types pass true and write item.getScore().
        if (selectedType == 0 || selectedType == 2) {
            baseViewHolder.setGone(R.id.tv_sort, false);
            baseViewHolder.setText(R.id.tv_sort, "");
            baseViewHolder.setGone(R.id.ll_image, false);
        } else {
            baseViewHolder.setGone(R.id.tv_sort, true);
            baseViewHolder.setGone(R.id.ll_image, true);
            baseViewHolder.setText(R.id.tv_sort, item.getScore());

        }

        // Both dates go through the same DateUtil formatter, so string equality means the record
        // was created on the current day. Each branch sets the image, because recycled rows would
        // otherwise keep the previous row's icon.
        String docCreateTime = DateUtil.getCurrDate(item.getDocCreateTime());
        String currDate = DateUtil.getCurrDate();

        if (docCreateTime.equals(currDate)) {
            baseViewHolder.setImageResource(R.id.image, R.drawable.bianji_523);

        } else {
            baseViewHolder.setImageResource(R.id.image, R.drawable.chakan_523);

        }


        String orgName = item.getOrgName();
        if (!TextUtils.isEmpty(orgName)) {
            baseViewHolder.setText(R.id.tv_one_name, orgName.trim());

        } else {
            baseViewHolder.setText(R.id.tv_one_name, "");
        }

        // Positions 0, 1 and 2 get medal drawables with blank count text.
        if (baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.setImageResource(R.id.iv_ranking, R.drawable.one_523);
            baseViewHolder.setText(R.id.tv_ranking_count, "");
        } else if (baseViewHolder.getAdapterPosition() == 1) {
            baseViewHolder.setImageResource(R.id.iv_ranking, R.drawable.two_523);
            baseViewHolder.setText(R.id.tv_ranking_count, "");

        } else if (baseViewHolder.getAdapterPosition() == 2) {
            baseViewHolder.setImageResource(R.id.iv_ranking, R.drawable.three_523);
            baseViewHolder.setText(R.id.tv_ranking_count, "");

        } else {
            // From position 3 on, the image is cleared so a reused row drops any medal, and the
            // count shows position plus one, so position 3 shows "4".
            ImageView rankingImage = baseViewHolder.getView(R.id.iv_ranking);
            rankingImage.setImageBitmap(null);
            baseViewHolder.setText(R.id.tv_ranking_count, (baseViewHolder.getAdapterPosition() + 1) + "");
        }

        // These child ids are passed to BaseQuickAdapter, which routes their clicks to its
        // item-child click listener.
        baseViewHolder.addOnClickListener(R.id.image);
        baseViewHolder.addOnClickListener(R.id.ll_one_company);

    }

    public int getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

}
