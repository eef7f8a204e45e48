/*
 * Runs the registration screen: it collects name, login name, phone, password, SMS code, user type
 * and area, checks them locally, then confirms the code with the server and uses the returned
 * token to submit the registration. Before a code is sent, a user-info lookup makes sure the phone
 * is not already registered, and a successful send starts a 60-second countdown driven by a
 * Handler. Area data arrives as one flat list, which is split by level and regrouped into three
 * index-aligned nested lists for a linked three-column picker. The shared RegisterParams collects
 * areaId and userType from the pickers, the token from code verification, and the text fields at
 * save time. Each network task is built on first use and reused on later calls.
 */
package com.torvitix.paicha.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.gdlion.iot.admin.pickerview.OptionsPickerView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.ShaHashUtil;
import com.torvitix.paicha.util.StringUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.ChildrenAreaVo;
import com.torvitix.paicha.vo.DictionaryLevelVO;
import com.torvitix.paicha.vo.PersonVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.ToakenVo;
import com.torvitix.paicha.vo.params.PaginationParams;
import com.torvitix.paicha.vo.params.PhoneParams;
import com.torvitix.paicha.vo.params.RegisterParams;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseCompatActivity implements View.OnClickListener {
    private EditText edName;
    private EditText edLoginName;
    private EditText edPhone, edAddress, edCode, edPassword, edAginPassword;
    private TextView edUserType, edAred, tvCode;
    private LinearLayout llUserType, llAred, llSave;
    /**
     * Picker indices of the last area choice, used to reopen the picker on that choice. They start
     * at 0, so the first open shows the first entry of each column.
     */
    private int[] areaFlag = {0, 0, 0};
    /**
     * Message `what` used only by the countdown; removeMessages relies on it to cancel pending
     * ticks.
     */
    public static final int SECOND_TAG = 100;
    /**
     * Each task field is created lazily by its method and then reused, so each callback is built
     * once per activity.
     */
    private DelegateRespTask<ResData> saveTask;
    private DelegateRespTask<ResData> queryUserInfoTask;
    private DelegateRespTask<ResData> queryVerificationCodeTask;
    private DelegateRespTask<ResData> queryCodeTask;
    private DelegateRespTask<ResData> queryAreaTask;

    /**
     * These three lists are index-parallel: twoLevelList.get(i) holds the children of
     * onelevelList.get(i), and threeLevelList.get(i).get(j) holds the children of
     * twoLevelList.get(i).get(j). An empty onelevelList means the areas have not been loaded.
     */
    private List<DictionaryLevelVO> onelevelList = new ArrayList<>();
    private List<List<DictionaryLevelVO>> twoLevelList = new ArrayList<>();
    private List<List<List<DictionaryLevelVO>>> threeLevelList = new ArrayList<>();
    /**
     * Shared request object: the pickers write areaId and userType into it as choices are made,
     * verification adds the token, and save fills in the remaining fields just before sending.
     */
    private RegisterParams params = new RegisterParams();
    /**
     * Stays null when the launching intent carries no extra, and is sent as null in that case.
     */
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the content, so this
        // order is required.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("注册");
        edName = findViewById(R.id.edName);
        edLoginName = findViewById(R.id.edLoginName);
        edPhone = findViewById(R.id.edPhone);
        edCode = findViewById(R.id.edCode);
        edUserType = findViewById(R.id.edUserType);
        edAred = findViewById(R.id.edAred);
        edAddress = findViewById(R.id.edAddress);
        tvCode = findViewById(R.id.tvCode);
        // All four clickable views route to onClick, which tells them apart by view id.
        tvCode.setOnClickListener(this);
        llUserType = findViewById(R.id.llUserType);
        llUserType.setOnClickListener(this);
        llAred = findViewById(R.id.llAred);
        llAred.setOnClickListener(this);
        llSave = findViewById(R.id.llSave);
        llSave.setOnClickListener(this);
        edPassword = findViewById(R.id.edPassword);
        edAginPassword = findViewById(R.id.edAginPassword);

    }

    private void initData() {
        Intent intent = getIntent();
        // Only reads the id when the extra is present, so a missing extra leaves orgId unchanged.
        if (intent.hasExtra("extra_data_id")) {
            orgId = intent.getStringExtra("extra_data_id");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAred:
                // An empty list means the areas are not loaded yet, or the last load returned
                // none. queryArea opens the picker itself when it succeeds, so this branch returns
                // instead of showing an empty picker.
                if (onelevelList.size() == 0) {
                    queryArea();
                    return;
                }
                showAreaPicker(onelevelList, twoLevelList, threeLevelList);
                break;
            case R.id.llSave:
                noDataVerification();
                break;
            case R.id.llUserType:
                showPicker();
                break;
            case R.id.tvCode:
                // Tapping "get code" first checks that the phone is unregistered; the code is only
                // requested if that check passes.
                getUserInfo();
                break;
        }
    }

    /**
     * 最小5个字符
     */
    private boolean isRestrictValid(String param) {
        // Callers pass trimmed text, so surrounding spaces do not count toward the limit: "abcd"
        // fails and "abcde" passes.
        return StringUtils.isNotBlank(param) && param.length() >= 5;
    }

    /**
     * Checks run in screen order and only the first failure is shown; nothing is sent until every
     * check passes.
     */
    private void noDataVerification() {
        if (TextUtils.isEmpty(edName.getText().toString().trim())) {
            showSnackToast("请填写姓名");
        } else if (!isRestrictValid(edLoginName.getText().toString().trim())) {
            showSnackToast("请输入正确格式的用户名");
        } else if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
            showSnackToast("请输入手机号");
        } else if (!StringUtil.isAccountValid(edPhone.getText().toString().trim())) {
            showSnackToast("手机号输入有误");
        } else if (TextUtils.isEmpty(edPassword.getText().toString()) || edPassword.getText().toString().length() < 6) {//密码
            showSnackToast("密码必须大于等于6位数");
        } else if (TextUtils.isEmpty(edAginPassword.getText().toString()) || !edPassword.getText().toString().equals(edAginPassword.getText().toString())) {
            showSnackToast("确认密码需要与登录密码保持一致");
        } else if (TextUtils.isEmpty(edCode.getText().toString().trim())) {
            showSnackToast("请填写验证码");
        } else if (TextUtils.isEmpty(edUserType.getText().toString().trim())) {
            showSnackToast("请选择排查人员性质");
        } else if (TextUtils.isEmpty(edAred.getText().toString().trim())) {
            showSnackToast("请选择所属区域");
        } else {
            verification();
        }
    }

    private void verification() {
        // The dialog opened here stays open if verification succeeds and save takes over; the save
        // task's onFinish closes it. The failure branches close it themselves, because this task's
        // onFinish does nothing.
        updateProgressDialog("注册中，请稍候...", false);
        if (queryVerificationCodeTask == null) {
            queryVerificationCodeTask = new DelegateRespTask<>(mContext, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {

                    // This local PhoneParams shadows the RegisterParams field, so the registration
                    // data is not touched by this request.
                    PhoneParams params = new PhoneParams();
                    params.setPhoneNum(edPhone.getText().toString().trim());
                    params.setVerificationCode(edCode.getText().toString().trim());
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    // Posts the phone and the entered code; the body is whatever
                    // PhoneParams.toString produces.
                    return okHttpUtil.postResNoBaseDataCommon(mContext, "http://api.example/ecw/users/verification_code", params.toString());
                }

                @Override
                public void onPostExecute(ResData result) {
                    if (result.getCode() != ResConst.SUCCESS) {
                        showSnackToast("验证码校验失败");
                        closeProgressDialog();
                    } else {
                        // A successful code whose data cannot be parsed into a token object is
                        // treated as a failed check, and registration is not attempted.
                        ToakenVo vo = json4Obj(result.getData(), ToakenVo.class);
                        if (vo != null) {
                            save(vo.getToken());
                        } else {
                            showSnackToast("验证码校验失败");
                            closeProgressDialog();
                        }

                    }

                }

                @Override
                public void onFinish() {

                }
            });
        }
        queryVerificationCodeTask.execute();
    }

    private void save(String token) {
        if (null == saveTask) {
            saveTask = new DelegateRespTask<>(mContext, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    // The app code is fixed; the area and user type were already stored by the
                    // pickers.
                    params.setAppCode("enforceCheck");
                    params.setName(edName.getText().toString().trim());
                    params.setPhone(edPhone.getText().toString().trim());
                    params.setAddress(edAddress.getText().toString().trim());
                    // Only the output of ShaHashUtil.sha256Encrypt is put into the request; the
                    // typed password itself is never set on params.
                    String password = ShaHashUtil.sha256Encrypt(edPassword.getText().toString());
                    params.setPassword(password);
                    params.setOrgId(orgId);
                    params.setLoginName(edLoginName.getText().toString().trim());
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return okHttpUtil.postResNoBaseDataCommon(mContext, "http://api.example/ecw/users/register", params.toString());
                }

                @Override
                public void onPostExecute(ResData result) {
                    // The server message is shown on both outcomes; the screen closes only on
                    // success.
                    showSnackToast(result.getMessage());
                    if (result.getCode() == ResConst.SUCCESS) {
                        finish();
                    }

                }

                @Override
                public void onFinish() {
                    // Closes the progress dialog that verification opened, ending the
                    // verify-then-save chain.
                    closeProgressDialog();
                }
            });
        }
        // The token must be set before execute so that doInBackground sends it along with the form
        // fields.
        params.setToken(token);
        saveTask.execute();
    }

    private void getUserInfo() {

        // These are the same phone checks as the form's, repeated so a code is never requested for
        // an empty or invalid number.
        if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
            showSnackToast("请输入手机号");
            return;
        } else if (!StringUtil.isAccountValid(edPhone.getText().toString().trim())) {
            showSnackToast("手机号输入有误");
            return;
        }
        if (queryUserInfoTask == null) {
            queryUserInfoTask = new DelegateRespTask<>(mContext, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    PhoneParams params = new PhoneParams();
                    params.setPhone(edPhone.getText().toString().trim());
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return okHttpUtil.getResDataNoBaseCommon(mContext, "http://api.example/ecw/users/userInfo", params.toString());
                }

                @Override
                public void onPostExecute(ResData result) {
                    // A success with no parsable person means the phone is free, so a code is
                    // requested; a person in the data means the number is already registered.
                    if (result.getCode() == ResConst.SUCCESS) {

                        PersonVo vo = json4Obj(result.getData(), PersonVo.class);
                        if (vo == null)
                            verificationCode();
                        else {
                            showSnackToast("手机号存在");
                        }
                    } else {
                        showSnackToast(result.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                    // Closes any open progress dialog; this lookup does not open one itself.
                    closeProgressDialog();
                }
            });
        }
        queryUserInfoTask.execute();

    }

    private void verificationCode() {
        if (queryCodeTask == null) {
            queryCodeTask = new DelegateRespTask<>(mContext, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    PhoneParams params = new PhoneParams();
                    params.setPhoneNum(edPhone.getText().toString().trim());
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    // Uses the same path as the verification POST, but as a GET carrying only the
                    // phone number, which asks for a code to be sent.
                    return okHttpUtil.getResDataNoBaseCommon(mContext, "http://api.example/ecw/users/verification_code", params.toString());
                }

                @Override
                public void onPostExecute(ResData result) {
                    showSnackToast(result.getMessage());
                    if (result.getCode() == ResConst.SUCCESS) {
                        // The countdown starts only on success, so the button stays usable when
                        // sending fails.
                        startCountDown();
                    }

                }

                @Override
                public void onFinish() {

                }
            });
        }
        queryCodeTask.execute();
    }

    /**
     * Seconds left on the countdown, shared by startCountDown and the handler.
     */
    private int second = 60;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SECOND_TAG) {
                // Each tick lowers the count by one and schedules the next. For example, starting
                // at 60 the first tick shows "59s", and the tick that reaches 0 restores the
                // label, the color and the button, about 60 seconds after the start.
                second--;
                if (second > 0) {
                    tvCode.setText("倒计时" + second + "s");
                    mHandler.sendEmptyMessageDelayed(SECOND_TAG, 1000);
                } else {
                    tvCode.setText("获取验证码");
                    tvCode.setTextColor(Color.parseColor("#128BF5"));
                    tvCode.setEnabled(true);
                }
            }
        }
    };

    private void startCountDown() {
        second = 60;
        tvCode.setText("倒计时" + second + "s");
        // Disabled while counting so the user cannot request another code before the countdown
        // ends.
        tvCode.setEnabled(false);
        tvCode.setTextColor(Color.parseColor("#C5C5C5"));
        // Clearing any pending tick first keeps a restart from running two tick chains at double
        // speed.
        mHandler.removeMessages(SECOND_TAG);
        mHandler.sendEmptyMessageDelayed(SECOND_TAG, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the handler does not update a destroyed screen.
        mHandler.removeMessages(SECOND_TAG);
        super.onDestroy();
    }

    private void queryArea() {
        updateProgressDialog("获取中，请稍候...", false);
        if (queryAreaTask == null) {
            queryAreaTask = new DelegateRespTask<>(mContext, new DelegateRespCallback<ResData>() {

                @Override
                public ResData doInBackground() {
                    PaginationParams params = new PaginationParams(1, 5000);
                    params.setUseAppCode("enforceCheck");
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    ResData resData = okHttpUtil.getResDataNoBaseCommon(mContext, "http://api.example/ecw/areas", params.toString());
                    // The response is parsed on the background thread, so the lists are already
                    // built by the time onPostExecute runs.
                    ChildrenAreaVo vo = json4Obj(resData.getData(), ChildrenAreaVo.class);
                    List<DictionaryLevelVO> levelVOs = null;
                    if (vo != null) {
                        levelVOs = vo.getChildren();
                    }
                    // The lists are rebuilt only when children arrive; otherwise the previous
                    // contents are kept.
                    if (levelVOs != null && levelVOs.size() > 0) {

                        onelevelList = new ArrayList<>();
                        twoLevelList = new ArrayList<>();
                        threeLevelList = new ArrayList<>();
                        List<DictionaryLevelVO> oneLevel = new ArrayList<>();
                        List<DictionaryLevelVO> twoLevel = new ArrayList<>();
                        List<DictionaryLevelVO> threeLevel = new ArrayList<>();

                        for (DictionaryLevelVO levelVO : levelVOs) {
                            // Level values are compared as strings, and entries at any other level
                            // are dropped. Level-1 entries with three specific ids are left out of
                            // the first column.
                            if ("1".equals(levelVO.getLevel()) && !"3522".equals(levelVO.getId().toString()) && !"3523".equals(levelVO.getId().toString()) && !"3524".equals(levelVO.getId().toString())) {
                                oneLevel.add(levelVO);
                            } else if ("2".equals(levelVO.getLevel())) {
                                twoLevel.add(levelVO);
                            } else if ("3".equals(levelVO.getLevel())) {
                                threeLevel.add(levelVO);
                            }
                        }

                        onelevelList = oneLevel;
                        // For each top-level entry, this collects the level-2 entries whose
                        // parentId equals its id as text (id 10 matches parentId "10"). Empty
                        // child lists are still added so the indices stay aligned.
                        for (int o = 0; o < onelevelList.size(); o++) {
                            List<DictionaryLevelVO> twoLevelOfOne = new ArrayList<>();
                            for (int i = 0; i < twoLevel.size(); i++) {
                                if (twoLevel.get(i).getParentId().equals(String.valueOf(onelevelList.get(o).getId()))) {
                                    twoLevelOfOne.add(twoLevel.get(i));
                                }
                            }
                            twoLevelList.add(twoLevelOfOne);
                        }

                        // Does the same for level 3 under each level-2 entry, giving one list per
                        // city, nested per top-level entry.
                        for (int s = 0; s < onelevelList.size(); s++) {
                            List<List<DictionaryLevelVO>> threeLevelOfOne = new ArrayList<>();
                            for (int i = 0; i < twoLevelList.get(s).size(); i++) {
                                List<DictionaryLevelVO> threeLevelOfTwo = new ArrayList<>();
                                for (int j = 0; j < threeLevel.size(); j++) {
                                    if (threeLevel.get(j).getParentId().equals(String.valueOf(twoLevelList.get(s).get(i).getId()))) {
                                        threeLevelOfTwo.add(threeLevel.get(j));
                                    }
                                }
                                threeLevelOfOne.add(threeLevelOfTwo);
                            }
                            threeLevelList.add(threeLevelOfOne);
                        }
                    }
                    // The raw response is returned so onPostExecute can check its code; the area
                    // lists are already filled in.
                    return resData;

                }

                @Override
                public void onPostExecute(ResData result) {
                    if (result.getCode() != ResConst.SUCCESS) {
                        showSnackToast(result.getMessage());
                        return;
                    }
                    // On success the picker opens at once, so the first tap both loads the areas
                    // and shows them.
                    showAreaPicker(onelevelList, twoLevelList, threeLevelList);
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        }
        queryAreaTask.execute();
    }

    private void showAreaPicker(final List<DictionaryLevelVO> onelevelList, final List<List<DictionaryLevelVO>> twoLevelList, final List<List<List<DictionaryLevelVO>>> threeLevelList) {
        OptionsPickerView.Builder areaBuilder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String oneLevel = "";
                String twoLevel = "";
                String threeLevel = "";
                // Each level's name is read only when that level has entries; missing levels stay
                // empty strings in the label.
                if (onelevelList.size() > 0) {
                    oneLevel = onelevelList.get(options1).getName();
                }
                // An empty level-two list means option2 points at nothing, so both the second and
                // third levels are skipped.
                if (twoLevelList.get(options1).size() > 0) {
                    twoLevel = twoLevelList.get(options1).get(option2).getName();
                }
                // An area without cities has no third level either.
                if (twoLevelList.get(options1).size() > 0 && threeLevelList.get(options1).get(option2).size() > 0) {
                    threeLevel = threeLevelList.get(options1).get(option2).get(options3).getName();
                }
                // The deepest selected level supplies areaId. For example, if a chosen city has no
                // districts, the city id is used and the label reads "Province/ City/ ".
                if (twoLevelList.get(options1).size() > 0 && threeLevelList.get(options1).get(option2).size() > 0) {
                    params.setAreaId(String.valueOf(threeLevelList.get(options1).get(option2).get(options3).getId()));
                } else if (twoLevelList.get(options1).size() > 0) {
                    params.setAreaId(String.valueOf(twoLevelList.get(options1).get(option2).getId()));
                } else if (onelevelList.size() > 0) {
                    params.setAreaId(String.valueOf(onelevelList.get(options1).getId()));
                }
                edAred.setText(MessageFormat.format("{0}/ {1}/ {2}", oneLevel, twoLevel, threeLevel));
                // The chosen indices are saved so that reopening the picker starts on this choice.
                areaFlag[0] = options1;
                areaFlag[1] = option2;
                areaFlag[2] = options3;
            }
        });
        OptionsPickerView picker = new OptionsPickerView(areaBuilder);
        //三级联动效果
        picker.setPicker(onelevelList, twoLevelList, threeLevelList);
        // Restores the saved choice; on the first open this is index 0 in every column.
        picker.setSelectOptions(areaFlag[0], areaFlag[1], areaFlag[2]);
        picker.show();
    }

    private void showPicker() {
        String title = "排查人员性质";
        String[] content = new String[]{"街道网格人", "企业排查人"};
        String currentType = edUserType.getText().toString().trim();
        // -1 means nothing is preselected. Any non-empty text other than the first option maps to
        // index 1.
        int selectId = TextUtils.isEmpty(currentType) ? -1 : currentType.equals("街道网格人") ? 0 : 1;

        XPopup.get(this)
                .asBottomList(title, content,
                        null,
                        selectId,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                edUserType.setText(text);
                                // The user type is sent as the list position, "0" or "1", not as
                                // the displayed label.
                                params.setUserType(position + "");
                            }
                        }).show();
    }

}
