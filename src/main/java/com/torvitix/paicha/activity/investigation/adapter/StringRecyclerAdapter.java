/*
 * Shows a list of strings, one per row, each as the text of tvTitle in listitem_single_title.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvitix.paicha.R;
import com.torvitix.paicha.adapter.base.BaseRecyclerAdapter;

public class StringRecyclerAdapter extends BaseRecyclerAdapter<String> {
    public StringRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, which leaves adding the view to the
        // RecyclerView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_single_title, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The string is set as it is, so a null item shows as an empty TextView.
        String item = getItem(position);
        myViewHolder.tvTitle.setText(item);

    }

    /**
     * Caches the title view so that each bind is a single setText.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);

        }
    }
}
