/*
 * Shows each item's organisation name in a single row and reports taps on the ll_item row
 * container through the adapter's item-child click listener.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;
import com.torvitix.paicha.vo.TaskOwnerVo;

/**
 * 搜索数据适配器
 */
public class SearchDataAdapter extends BaseQuickAdapter<TaskOwnerVo, BaseViewHolder> {

    public SearchDataAdapter() {
        super(R.layout.adapter_search_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskOwnerVo item) {

        helper.setText(R.id.tv_name, item.getOrgName());

        helper.addOnClickListener(R.id.ll_item);
    }
}
