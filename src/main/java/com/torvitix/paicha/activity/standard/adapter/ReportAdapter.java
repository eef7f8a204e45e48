/*
 * Lists investigation records in a paging recycler adapter and opens a report page for the tapped
 * one. onCreateViewHolder inflates a row and caches its views in ViewHolder. onBindViewHolder
 * fills the owner org, formatted create time, operator and score, and picks the time label from
 * the check type. It also sets a click listener that builds an iframe page for the report and
 * starts WebviewActivity with it. The report name and org id come from the stored user.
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

import com.android.third.bcache.BFactoryHelper;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.WebviewActivity;
import com.torvitix.paicha.adapter.base.BasePagingRecyclerAdapter;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.vo.InvestigationVo;
import com.torvitix.paicha.vo.UserVO;

public class ReportAdapter
        extends BasePagingRecyclerAdapter<InvestigationVo> {

    public ReportAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.adapter_report, parent, false);

        ReportAdapter.ViewHolder holder = new ReportAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportAdapter.ViewHolder viewHolder = (ReportAdapter.ViewHolder) holder;
        final InvestigationVo vo = getDatas().get(position);
        viewHolder.tvOrgName.setText(vo.getOwnerOrgName());
        viewHolder.tvCreateTime.setText(DateUtil.getCurrDateTime3(vo.getCreateTime()));
        viewHolder.tvUserName.setText(vo.getOperatorUserName());
        viewHolder.tvSore.setText(vo.getScore());

        // Check type "1" gets the recheck-time label; "0" and every other value, including null,
        // get the check-time label.
        if ("0".equals(vo.getCheckType())){
            viewHolder.time.setText("排查时间：");
        }else if ("1".equals(vo.getCheckType())){
            viewHolder.time.setText("复查时间：");
        }else {
            viewHolder.time.setText("排查时间：");
        }

        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // key_type is set to true, and key_url carries iframe HTML rather than a plain
                // URL.
                intent.putExtra("key_type", true);

                UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();



                // orgId stays an empty string when there is no user or no org id, so the query
                // gets an empty orgId parameter.
                String orgId = "";
                if (userVO!=null&&userVO.getOrgId()!=null){
                    orgId = userVO.getOrgId()+"";
                }
                // report template depends on the user's area
                String reportName="qingyuanSanxiao";
                // Only area id 2287 switches the report to checkReport; any other area, a missing
                // area or no user keeps qingyuanSanxiao.
                if (userVO!=null&&userVO.getAreaId()!=null&&userVO.getAreaId()==2287){
                    reportName ="checkReport";
                }
                // The report query is built from the report name plus the record id, the org id
                // and the record's industry category, concatenated without encoding.
                intent.putExtra("key_url", "<iframe data-v-ac46cab4=\"\" id=\"iframePoster\" " +
                        "src=\"http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx="+reportName+".rpx&ecdId=" + vo.getId()+"&orgId="+orgId+"&industryCategory="+vo.getIndustryCategory() + "\" " +
                        "border=\"0\" width=\"100%\" height=\"100%\" frameborder=\"no\"></iframe>");
                intent.putExtra("key_title", "排查");
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so binding does not search
     * the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvOrgName;
        TextView tvCreateTime;
        TextView tvUserName;
        TextView tvSore;
        LinearLayout ll_item;
        TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOrgName = (TextView) itemView.findViewById(R.id.tvOrgName);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tvCreateTime);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvSore = (TextView) itemView.findViewById(R.id.tvSore);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
