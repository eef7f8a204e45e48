package com.torvitix.paicha.activity.investigation;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.cons.Const;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.cons.Urls;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.TaskOwnerVo;

/**
 * 定位申诉: the position a unit (extra dep) should have, first its current one, and the reason go to
 * location_appeal; the unit list then shows the unit as 定位申诉中.
 */
public class AppealActivity extends BaseCompatActivity implements View.OnClickListener {

    private TaskOwnerVo dep;
    private EditText edPosition, edReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        dep = (TaskOwnerVo) getIntent().getSerializableExtra(Const.KEY_DEP);
        initView(true);
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("定位申诉");
        ((TextView) findViewById(R.id.tv_name)).setText(dep.getOrgName());
        ((TextView) findViewById(R.id.tv_address)).setText(dep.getAddress());
        edPosition = findViewById(R.id.edPosition);
        edPosition.setText(dep.getPosition());
        edReason = findViewById(R.id.edReason);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                appeal();
                break;
        }
    }

    private void appeal() {
        String position = edPosition.getText().toString().trim();
        String reason = edReason.getText().toString().trim();
        if (!position.matches(AddDepartmentActivity.POSITION)) {
            showSnackToast("坐标格式：经度,纬度");
            return;
        }
        if (StringUtils.isBlank(reason)) {
            showSnackToast("请填写申诉理由");
            return;
        }
        final String commitData = new JSONObject().fluentPut("checkOrgId", dep.getCheckOrgId())
                .fluentPut("position", position).fluentPut("reason", reason).toJSONString();
        updateProgressDialog(Const.COMMITING, false);
        new DelegateRespTask<ResData>(mContext, new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                return OkHttpUtil.postResDataCommon(mContext, Urls.LOCAL_APPEAL, commitData);
            }

            @Override
            public void onPostExecute(ResData resData) {
                showSnackToast(resData.getMessage());
                if (resData.getCode() == ResConst.SUCCESS) {
                    finish();
                }
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        }).execute();
    }
}
