package com.torvitix.paicha.activity.index;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;

/**
 * The home screen's active tasks: name, state and dates; a tap on the row goes to the host.
 */
public class ActiveStateAadapter extends BaseQuickAdapter<EnforceCheckTaskVo, BaseViewHolder> {
    public ActiveStateAadapter() {
        super(R.layout.adapter_active_state);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnforceCheckTaskVo item) {
        helper.setText(R.id.tvName, item.getName())
                .setText(R.id.tvStateName, item.getTaskStateName())
                .setText(R.id.tvDate, DateUtil.getCurrDate(item.getBeginTime()) + " - " + DateUtil.getCurrDate(item.getEndTime()))
                .addOnClickListener(R.id.ll_item);
    }
}
