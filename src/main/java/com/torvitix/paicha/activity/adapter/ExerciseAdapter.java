/*
 * Turns each paged EnforceCheckTaskVo into a row of the adapter_exercise layout, showing its name,
 * state name, date range and three counts. The item's operate value decides whether the marker
 * icon or the principal block shows, and a positive reference count enables the review button.
 * Both buttons open another screen with the row's item under "extra_data" and a "key_type" that is
 * normally the activeState given at construction; the details button sends 2 instead for items
 * whose operate is 2.
 */
package com.torvitix.paicha.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.investigation.ExerciseDetailsActivity;
import com.torvitix.paicha.activity.investigation.ReviewActivity;
import com.torvitix.paicha.adapter.base.BasePagingRecyclerAdapter;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;

public class ExerciseAdapter extends BasePagingRecyclerAdapter<EnforceCheckTaskVo>
{
    /**
     * Set once in the constructor and sent as "key_type" by both buttons, unless the details
     * button overrides it.
     */
    private int activeState;

    public ExerciseAdapter(Context context, int activeState) {
        super(context);
        this.activeState = activeState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view           = LayoutInflater.from(getContext()).inflate(R.layout.adapter_exercise, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder   viewHolder = (ViewHolder) holder;
        // Rows come from the list held by BasePagingRecyclerAdapter, so the position indexes
        // directly into it.
        EnforceCheckTaskVo vo         = getDatas().get(position);

        viewHolder.tvName.setText(vo.getName());
        viewHolder.tvStateName.setText(vo.getTaskStateName());
        // Builds "begin - end" from the two times, each formatted by DateUtil.getCurrDate.
        String dateRange = "";
        dateRange += DateUtil.getCurrDate(vo.getBeginTime());
        dateRange += " - ";
        dateRange += DateUtil.getCurrDate(vo.getEndTime());
        viewHolder.tvDate.setText(dateRange);

        // Appending "" gives setText a String, so the number itself is shown; an int passed alone
        // would be read as a string resource id.
        viewHolder.tvCompletedCount.setText(vo.getCompletedCount() + "");
        viewHolder.tvToBeCheckCount.setText(vo.getAssignUndoneCount() + "");
        viewHolder.tvPrincipalCount.setText(vo.getCommunityUndoneCount() + "");

        // The null test guards the unboxing in the comparison with 2. Both branches set visibility
        // because a recycled holder may still carry the state of the row it showed before.
        if (vo.getOperate() != null &&  vo.getOperate() == 2) {
            viewHolder.ivOperate.setVisibility(View.VISIBLE);
            viewHolder.ll_principal.setVisibility(View.GONE);
        } else {
            viewHolder.ivOperate.setVisibility(View.GONE);
            viewHolder.ll_principal.setVisibility(View.VISIBLE);
        }
        // A count of 0 or less disables the button and swaps in the unabled background; a count of
        // 3, for example, enables it with the normal background.
        if (vo.getHasRefCount() > 0) {
            viewHolder.btn.setEnabled(true);
            viewHolder.btn.setBackgroundResource(R.drawable.btn_roundedcorners_default_normal);
        } else {
            viewHolder.btn.setEnabled(false);
            viewHolder.btn.setBackgroundResource(R.drawable.btn_roundedcorners_default_unabled);
        }
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Listeners are set again on each bind, so the captured vo is the item this row shows now;
        // the review screen always gets activeState, never the operate override.
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReviewActivity.class);
                intent.putExtra("key_type", activeState);
                intent.putExtra("extra_data", vo);
                getContext().startActivity(intent);
            }
        });
        viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ExerciseDetailsActivity.class);
                intent.putExtra("extra_data", vo);
                // Same test as for the icon: with activeState 1 and operate 2 the details screen
                // gets key_type 2, and with operate null it gets 1.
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
     * Looks up each child view once when the row is created, so binding only fills in values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        TextView tvName;
        TextView tvStateName;
        TextView tvDate;
        TextView tvCompletedCount;
        TextView tvToBeCheckCount;
        ImageView ivOperate;
        LinearLayout ll_principal;
        Button btn;
        Button btn1;
        TextView tvPrincipalCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tvName = itemView.findViewById(R.id.tvName);
            tvStateName = itemView.findViewById(R.id.tvStateName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvCompletedCount = itemView.findViewById(R.id.tvCompletedCount);
            tvToBeCheckCount = itemView.findViewById(R.id.tvToBeCheckCount);
            ivOperate = itemView.findViewById(R.id.ivOperate);
            ll_principal = itemView.findViewById(R.id.ll_principal);
            btn = itemView.findViewById(R.id.btn);
            btn1 = itemView.findViewById(R.id.btn1);
            tvPrincipalCount = itemView.findViewById(R.id.tvPrincipalCount);
        }
    }
}
