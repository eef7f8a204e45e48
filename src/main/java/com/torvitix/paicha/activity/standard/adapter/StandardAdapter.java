/*
 * Lists check tasks in a paging recycler adapter, showing each task's name and template name, and
 * opens StandardDetailActivity for the tapped task. The click passes the task name as key_title
 * and the template id as key_task_id, the two extras that screen reads.
 */
package com.torvitix.paicha.activity.standard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.standard.StandardDetailActivity;
import com.torvitix.paicha.adapter.base.BasePagingRecyclerAdapter;
import com.torvitix.paicha.vo.CheckTasksVo;

public class StandardAdapter
        extends BasePagingRecyclerAdapter<CheckTasksVo> {

    public StandardAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.adapter_standard, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // vo is final so the click listener created below can capture this row's task.
        final CheckTasksVo vo = getDatas().get(position);
        viewHolder.tv_name.setText(vo.getName());
        viewHolder.tv_templateName.setText(vo.getTemplateName());
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StandardDetailActivity.class);
                intent.putExtra("key_title", vo.getName());
                // key_task_id carries the template id. Adding "" turns it into a String, which
                // getStringExtra on the detail screen needs, and a null id becomes the text
                // "null".
                intent.putExtra("key_task_id", vo.getTemplateId() + "");
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Caches the three row views found when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_templateName;
        LinearLayout ll_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_templateName = (TextView) itemView.findViewById(R.id.tv_templateName);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
