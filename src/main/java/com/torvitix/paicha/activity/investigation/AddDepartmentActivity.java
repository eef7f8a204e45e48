package com.torvitix.paicha.activity.investigation;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.cons.Const;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.cons.Urls;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.ChildrenAreaVo;
import com.torvitix.paicha.vo.DictionaryLevelVO;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.UserVO;
import com.torvitix.paicha.vo.params.AddProjectParams;
import com.torvitix.paicha.vo.params.PaginationParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加单位 / 编辑单位: with extra_data (the task) the new unit joins that task, assigned to the user;
 * with org_id the unit is loaded from departments/{id} and saved back there. Area and industry
 * category come from their dictionaries. Once saved, "new_department" tells the task map, the task
 * lists and the unit list.
 */
public class AddDepartmentActivity extends BaseCompatActivity implements View.OnClickListener {

    /** A position as the map reads it: "longitude,latitude". */
    static final String POSITION = "-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?";

    private EditText edName, edAddress, edPosition, edLeader, edLeaderPhone;
    private Spinner spArea, spIndustryCategory;
    private EnforceCheckTaskVo taskVo;
    private String orgId;
    private AddProjectParams params = new AddProjectParams();
    private List<DictionaryLevelVO> areas = new ArrayList<>(), categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_department);
        taskVo = (EnforceCheckTaskVo) getIntent().getSerializableExtra(Const.KEY_EXTRA_DATA);
        orgId = getIntent().getStringExtra("org_id");
        initView(true);
        loadData();
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle(orgId == null ? "添加单位" : "编辑单位");
        edName = findViewById(R.id.edName);
        edAddress = findViewById(R.id.edAddress);
        edPosition = findViewById(R.id.edPosition);
        edLeader = findViewById(R.id.edLeader);
        edLeaderPhone = findViewById(R.id.edLeaderPhone);
        spArea = findViewById(R.id.spArea);
        spIndustryCategory = findViewById(R.id.spIndustryCategory);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    /** The districts and the industry categories, then the unit when editing; the form closes if any fails. */
    private void loadData() {
        updateProgressDialog(Const.LOADING, true);
        new DelegateRespTask<ResData>(mContext, new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                ResData resData = OkHttpUtil.getResDataCommon(mContext, Urls.DICTIONARY_AREAS, new PaginationParams(1, 5000).toString());
                if (resData.getCode() != ResConst.SUCCESS) {
                    return resData;
                }
                for (DictionaryLevelVO area : json4Obj(resData.getData(), ChildrenAreaVo.class).getChildren()) {
                    if ("3".equals(area.getLevel())) {
                        areas.add(area);
                    }
                }
                resData = OkHttpUtil.getResDataCommon(mContext, Urls.INDUSTRYCATEGORY_DATA);
                if (resData.getCode() != ResConst.SUCCESS) {
                    return resData;
                }
                categories = json4Objs(resData.getData(), DictionaryLevelVO.class);
                if (orgId != null) {
                    resData = OkHttpUtil.getResDataCommon(mContext, String.format(Urls.DEPARTMENTS_INFO, orgId));
                    if (resData.getCode() == ResConst.SUCCESS) {
                        params = json4Obj(resData.getData(), AddProjectParams.class);
                    }
                } else {
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    if (userVo != null) {
                        params.setAreaId(String.valueOf(userVo.getAreaId()));
                        params.setCheckUserId(userVo.getId().toString());
                    }
                    params.setTaskId(String.valueOf(taskVo.getId()));
                }
                return resData;
            }

            @Override
            public void onPostExecute(ResData resData) {
                if (resData.getCode() != ResConst.SUCCESS) {
                    showSnackToast(resData.getMessage());
                    finish();
                    return;
                }
                edName.setText(params.getName());
                edAddress.setText(params.getAddress());
                edPosition.setText(params.getPosition());
                edLeader.setText(params.getLeader());
                edLeaderPhone.setText(params.getLeaderPhone());
                showChoices(spArea, areas, params.getAreaId());
                showChoices(spIndustryCategory, categories, params.getIndustryCategory());
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        }).execute();
    }

    private void showChoices(Spinner spinner, List<DictionaryLevelVO> choices, String selectedId) {
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, choices));
        for (int i = 0; i < choices.size(); i++) {
            if (String.valueOf(choices.get(i).getId()).equals(selectedId)) {
                spinner.setSelection(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                save();
                break;
        }
    }

    private void save() {
        String position = edPosition.getText().toString().trim();
        if (StringUtils.isBlank(edName.getText().toString())) {
            showSnackToast("请输入单位名称");
            return;
        }
        if (!position.isEmpty() && !position.matches(POSITION)) {
            showSnackToast("坐标格式：经度,纬度");
            return;
        }
        params.setName(edName.getText().toString().trim());
        params.setAddress(edAddress.getText().toString().trim());
        params.setPosition(position);
        params.setLeader(edLeader.getText().toString().trim());
        params.setLeaderPhone(edLeaderPhone.getText().toString().trim());
        params.setAreaId(String.valueOf(((DictionaryLevelVO) spArea.getSelectedItem()).getId()));
        params.setIndustryCategory(String.valueOf(((DictionaryLevelVO) spIndustryCategory.getSelectedItem()).getId()));
        updateProgressDialog(Const.COMMITING, false);
        new DelegateRespTask<ResData>(mContext, new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                if (orgId == null) {
                    return OkHttpUtil.postResDataCommon(mContext, Urls.DEPARTMENTS, params.toString());
                }
                return OkHttpUtil.putResDataCommon(mContext, String.format(Urls.DEPARTMENTS_INFO, orgId), params.toString());
            }

            @Override
            public void onPostExecute(ResData resData) {
                showSnackToast(resData.getMessage());
                if (resData.getCode() == ResConst.SUCCESS) {
                    EventBus.getDefault().post(new MessageEvent("new_department"));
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
