/*
 * Renders each standard group as a header with its name, total score and item count, plus a nested
 * list of its items that shows only for the selected row. selectedPosition, set from the activity,
 * picks the one open row. setSelectedPosition rebinds all rows, so the previously open row closes.
 */
package com.torvitix.paicha.activity.standard.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;
import com.torvitix.paicha.vo.CheckTemplatesVo;

public class StandardDetailAdapter
        extends BaseQuickAdapter<CheckTemplatesVo.AssortEnforceCheckItmesBean, BaseViewHolder> {
    private Context mContext;

    /**
     * -1 means no group is open, since adapter positions start at 0.
     */
    private int selectedPosition = -1;

    public StandardDetailAdapter(Context context) {
        super(R.layout.adapter_standard_detail);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CheckTemplatesVo.AssortEnforceCheckItmesBean item) {

        helper.setText(R.id.tvMajorName, item.getParent().getName())
                .setText(R.id.tvTotalScore, item.getParent().getMajorCriterionScore()+"分")
        .setText(R.id.tvCount,item.getChild().size()+"");


        // nested list of the child items
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Each bind gives the nested list a new layout manager and a new child adapter, so a
        // recycled row never shows the items of the group it held before.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        StandardDetailChildAdapter childAdapter = new StandardDetailChildAdapter(item.getChild());
        recyclerView.setAdapter(childAdapter);

        // In this library setGone's flag means visible, so the divider view shows only on the
        // first row.
        if (helper.getAdapterPosition()==0){
            helper.setGone(R.id.view,true);
        }else {
            helper.setGone(R.id.view,false);
        }

        // The open row shows its content with the collapse arrow; every other row hides it and
        // shows the expand arrow.
        if (helper.getAdapterPosition()==selectedPosition){
            helper.setGone(R.id.ll_content,true);
            helper.setImageResource(R.id.image,R.drawable.ic_baseline_expand_less);
        }else {
            helper.setGone(R.id.ll_content,false);
            helper.setImageResource(R.id.image,R.drawable.ic_baseline_expand_more);
        }

        helper.addOnClickListener(R.id.ll_head);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
