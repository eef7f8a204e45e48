/*
 * Binds InvestigationVo records from a paging adapter to investigation rows. Each row fills its
 * text fields and shows the edit icon only when the record was created today. The edit icon opens
 * InvestigationOrderActivity with the record id. A tap on the row builds a report URL from the
 * record and the cached user, wraps it in an iframe and opens WebviewActivity.
 */
package com.torvitix.paicha.activity.investigation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.WebviewActivity;
import com.torvitix.paicha.activity.investigation.InvestigationOrderActivity;
import com.torvitix.paicha.adapter.base.BasePagingRecyclerAdapter;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.vo.InvestigationVo;
import com.torvitix.paicha.vo.UserVO;

public class InvestigationAdapter extends BasePagingRecyclerAdapter<InvestigationVo> implements View.OnClickListener {

    public InvestigationAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_investigation, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Rows for null entries in the data list are left unbound and keep whatever a recycled
        // holder showed before.
        final InvestigationVo vo = getDatas().get(position);
        if (vo == null)
            return;
        viewHolder.tvOwnerOrgName.setText(vo.getOwnerOrgName());
        viewHolder.tvIndustryCategoryName.setText(vo.getIndustryCategoryName());
        viewHolder.tvOperatorUserName.setText(vo.getOperatorUserName());
        viewHolder.tvCreateTime.setText(DateUtil.getCurrDate(vo.getCreateTime()));
        // Dates are compared as strings formatted by the same DateUtil method, so equality means
        // created today. Both visibility branches are set because holders are recycled.
        if (DateUtil.getCurrDate(vo.getCreateTime()).equals(DateUtil.getCurrDate())) {
            viewHolder.ivEdit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivEdit.setVisibility(View.GONE);
        }
        // Only check types "0" and "1" set the title. Any other value leaves the label text the
        // holder already had.
        if (vo.getCheckType().equals("0")) {
            viewHolder.tvLeaderTitle.setText("排查时间：");
        } else if (vo.getCheckType().equals("1")) {
            viewHolder.tvLeaderTitle.setText("复查时间：");
        }
        // The id is sent as a String extra under "extra_data_id", so vo.getId() + "" turns a null
        // id into "null".
        viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), InvestigationOrderActivity.class);
                intent.putExtra("extra_data_id", vo.getId() + "");
                getContext().startActivity(intent);
            }
        });
        viewHolder.llItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra("key_type", true);
                // The user record comes from the bean factory's GdcPreferUtil when the row is
                // clicked, not when it is bound, so it reflects the current login.
                UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                String url;
                // orgId stays empty when there is no user or no org id, and the URL then carries
                // an empty orgId parameter.
                String orgId = "";
                if (userVo != null) {
                    if (userVo.getOrgId() != null) {
                        orgId = userVo.getOrgId() + "";
                    }
                }
                // Only an area id equal to 2287 selects the checkReport template with match=8. A
                // null user, a null area id or any other area uses the other template.
                if (userVo != null) {
                    if (userVo.getAreaId() != null && userVo.getAreaId() == 2287l) {
                        url = "http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx=checkReport.rpx&match=8&ecdId=" + vo.getId() + "&orgId=" + orgId + "&industryCategory=" + vo.getIndustryCategory();
                    } else {
                        url = "http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx=qingyuanSanxiao.rpx&ecdId=" + vo.getId() + "&orgId=" + orgId + "&industryCategory=" + vo.getIndustryCategory();
                    }
                } else {
                    url = "http://203.0.113.10:8080/rqr/reportJsp/matchReport_app.jsp?rpx=qingyuanSanxiao.rpx&ecdId=" + vo.getId() + "&orgId=" + orgId + "&industryCategory=" + vo.getIndustryCategory();
                }
                // The key_url extra holds iframe HTML wrapping the report URL, not a bare URL, and
                // key_type true goes with it.
                url = "<iframe data-v-ac46cab4=\"\" id=\"iframePoster\" src=\"" + url + "\" border=\"0\" width=\"100%\" height=\"100%\" frameborder=\"no\"></iframe>";
                intent.putExtra("key_url", url);
                intent.putExtra("key_title", "排查");
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Caches the row's views once per inflated layout, so onBindViewHolder does no findViewById
     * lookups. It finds all seven fields in R.layout.adapter_investigation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOwnerOrgName;
        private TextView tvLeaderTitle;
        private TextView tvOperatorUserName;
        private TextView tvCreateTime;
        private ImageView ivEdit;
        private TextView tvIndustryCategoryName;
        private LinearLayout llItemView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOwnerOrgName = itemView.findViewById(R.id.tvOwnerOrgName);
            tvIndustryCategoryName = itemView.findViewById(R.id.tvIndustryCategoryName);
            tvOperatorUserName = itemView.findViewById(R.id.tvOperatorUserName);
            tvCreateTime = itemView.findViewById(R.id.tvCreateTime);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            llItemView = itemView.findViewById(R.id.llItemView);
            tvLeaderTitle = itemView.findViewById(R.id.tvLeaderTitle);
        }
    }
}
