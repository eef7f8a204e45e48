/*
 * Binds a paged list of selected organisations whose rows show a status badge, an action menu and
 * an optional scan icon. onBindViewHolder picks one status from delState and appealState. It then
 * wires the edit, delete, row and appeal controls to a single RecyOnItemChildClickListener, which
 * tells them apart by the view it receives and gets the row's position at click time.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.torvitix.paicha.R;
import com.torvitix.paicha.adapter.base.BasePagingRecyclerAdapter;
import com.torvitix.paicha.listener.RecyOnItemChildClickListener;
import com.torvitix.paicha.vo.TaskOwnerVo;

public class SelectedDepartmentAdapter extends BasePagingRecyclerAdapter<TaskOwnerVo> {
    //点击事件
    private RecyOnItemChildClickListener onItemChildClickListener;

    /**
     * Clicks are dropped while no listener is set; it can be set or replaced at any time because
     * the handlers read the field when clicked.
     */
    public RecyOnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildClickListener(RecyOnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public SelectedDepartmentAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but without attaching, so the RecyclerView adds the view itself
        // while the layout params still come from the parent.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_selected_department, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        TaskOwnerVo item = getDatas().get(position);
        viewHolder.tv_name.setText(item.getOrgName());

        // delState 1 takes precedence over any appeal state; e.g. an item with delState 1 and
        // appealState "2" shows the pending-delete badge with menu and img hidden.
        if (item.getDelState() == 1) {
            viewHolder.tvStateName.setText("删除申请待审核");
            viewHolder.ll_yishangchu.setBackgroundResource(R.drawable.bg_fen_4);
            viewHolder.tvStateName.setTextColor(getContext().getResources().getColor(R.color.select_fen));
            viewHolder.ll_yishangchu.setVisibility(View.VISIBLE);
            viewHolder.ll_menu.setVisibility(View.GONE);
            viewHolder.img.setVisibility(View.GONE);
        } else if ("2".equals(item.getAppealState())) {//定位申诉失败
            viewHolder.tvStateName.setText("定位申诉失败");
            viewHolder.tvStateName.setTextColor(getContext().getResources().getColor(R.color.select_fen));
            viewHolder.ll_yishangchu.setBackgroundResource(R.drawable.bg_fen_4);
            viewHolder.ll_yishangchu.setVisibility(View.VISIBLE);
            viewHolder.ll_menu.setVisibility(View.VISIBLE);
            viewHolder.img.setVisibility(View.VISIBLE);
        } else if ("0".equals(item.getAppealState())) {
            viewHolder.tvStateName.setText("定位申诉中");
            viewHolder.tvStateName.setTextColor(getContext().getResources().getColor(R.color.white));
            viewHolder.ll_yishangchu.setBackgroundResource(R.drawable.bg_blue_4);
            viewHolder.ll_yishangchu.setVisibility(View.VISIBLE);
            viewHolder.ll_menu.setVisibility(View.GONE);
            viewHolder.img.setVisibility(View.GONE);
        } else {
            viewHolder.ll_menu.setVisibility(View.VISIBLE);
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.ll_yishangchu.setVisibility(View.GONE);
        }

        //是否展示扫描图标。
        if (StringUtils.isNotBlank(item.getPressNum())) {
            viewHolder.scan.setVisibility(View.VISIBLE);
        } else {
            viewHolder.scan.setVisibility(View.GONE);
        }


        //编辑点击事件
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(viewHolder.tv_edit, viewHolder.getAdapterPosition());
                }
            }
        });

        //删除点击事件
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(viewHolder.tv_delete, viewHolder.getAdapterPosition());
                }
            }
        });

        //单位点击事件
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(viewHolder.ll_item, viewHolder.getAdapterPosition());
                }
            }
        });

        //申诉点击事件
        viewHolder.tv_appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(viewHolder.tv_appeal, viewHolder.getAdapterPosition());
                }
            }
        });
    }


    /**
     * Looks up every child view once per inflated row, so binds avoid repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        LinearLayout ll_menu;
        TextView tv_edit;
        TextView tv_delete;
        LinearLayout ll_yishangchu;
        LinearLayout ll_item;
        TextView tvStateName;
        TextView tv_appeal;
        ImageView scan;
        ImageView img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_menu = itemView.findViewById(R.id.ll_menu);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            ll_yishangchu = itemView.findViewById(R.id.ll_yishangchu);
            ll_item = itemView.findViewById(R.id.ll_item);
            tvStateName = itemView.findViewById(R.id.tvStateName);
            tv_appeal = itemView.findViewById(R.id.tv_appeal);
            scan = itemView.findViewById(R.id.scan);
            img = itemView.findViewById(R.id.img);
        }
    }
}
