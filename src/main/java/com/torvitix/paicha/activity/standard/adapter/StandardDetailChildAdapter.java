/*
 * Shows one group's check items in the nested list, one row per item with its name, score,
 * criterion and suggestion.
 */
package com.torvitix.paicha.activity.standard.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;
import com.torvitix.paicha.vo.CheckTemplatesVo;

import java.util.List;

public class StandardDetailChildAdapter extends BaseQuickAdapter<CheckTemplatesVo.AssortEnforceCheckItmesBean.ChildBean, BaseViewHolder> {
    public StandardDetailChildAdapter(List<CheckTemplatesVo.AssortEnforceCheckItmesBean.ChildBean> data) {
        // The list passed in is the group's child list, handed straight to the base adapter as its
        // data.
        super(R.layout.adapter_standard_detail_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckTemplatesVo.AssortEnforceCheckItmesBean.ChildBean item) {
        helper
                .setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_sore,item.getMinorCriterionScore())
                .setText(R.id.tv_criterion,item.getCriterion())
                .setText(R.id.tv_suggestion,item.getSuggestion())
        ;
    }
}
