/*
 * Binds each paged EnforceCheckTaskVo into a row of adapter_review showing its name, date range,
 * and completed and to-be-checked counts, with a marker icon for items whose operate is 2. Tapping
 * the row opens ReviewDetailsActivity with the item under "extra_data" and a "key_type" of 2 for
 * such items, or the activeState fixed at construction for the rest.
 */
package com.torvitix.paicha.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.investigation.ReviewDetailsActivity;
import com.torvitix.paicha.adapter.base.BasePagingRecyclerAdapter;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;

public class RevieweAdapter extends BasePagingRecyclerAdapter<EnforceCheckTaskVo> {
    /**
     * Sent as "key_type" for every tapped item whose operate is not 2.
     */
    private int activeState;

    public RevieweAdapter(Context context, int activeState) {
        super(context);
        this.activeState = activeState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view           = LayoutInflater.from(getContext()).inflate(R.layout.adapter_review, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder   viewHolder = (ViewHolder) holder;
        EnforceCheckTaskVo vo         = getDatas().get(position);

        viewHolder.tvName.setText(vo.getName());
        // Shown as "begin - end", each end formatted by DateUtil.getCurrDate.
        String dateRange = "";
        dateRange += DateUtil.getCurrDate(vo.getBeginTime());
        dateRange += " - ";
        dateRange += DateUtil.getCurrDate(vo.getEndTime());
        viewHolder.tvDate.setText(dateRange);

        // The "" turns the count into a String, so setText shows the number rather than reading an
        // int as a resource id.
        viewHolder.tvCompletedCount.setText(vo.getCompletedCount() + "");
        viewHolder.tvToBeCheckCount.setText(vo.getToBeCheckCount() + "");
        // The null check guards the unboxing before the comparison with 2; the else hides the icon
        // again on a recycled row.
        if (vo.getOperate() != null &&  vo.getOperate() == 2) {
            viewHolder.ivOperate.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivOperate.setVisibility(View.GONE);
        }
        // Set on each bind, so the click uses the vo shown now. For example, activeState 0 with
        // operate 2 sends key_type 2, and with operate null it sends 0.
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReviewDetailsActivity.class);
                intent.putExtra("extra_data", vo);
                if (vo.getOperate() != null &&  vo.getOperate() == 2) {
                    intent.putExtra("key_type", 2);
                } else {
                    intent.putExtra("key_type", activeState);
                }
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Finds the row's child views once at creation, so each bind only fills them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        TextView tvName;
        TextView tvDate;
        TextView tvCompletedCount;
        TextView tvToBeCheckCount;
        ImageView ivOperate;
        LinearLayout ll_principal;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvCompletedCount = itemView.findViewById(R.id.tvCompletedCount);
            tvToBeCheckCount = itemView.findViewById(R.id.tvToBeCheckCount);
            ivOperate = itemView.findViewById(R.id.ivOperate);
            ll_principal = itemView.findViewById(R.id.ll_principal);
        }
    }
}
