/*
 * Runs the forgot-password screen, where the user proves ownership of a phone number before
 * choosing a new password. Tapping the code button asks the server to send a verification code for
 * the typed phone and, on success, starts a 60-second countdown that mHandler drives tick by tick
 * through the shared second field. Tapping the verify area checks the phone, login name and code
 * locally, posts them, and on a token reply opens SetPassWordActivity with phone, token and login
 * name. Each network task is built lazily once and then reused. A sticky EventBus event tagged
 * "setPassword_success" finishes this screen.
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
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.StringUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.PersonVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.ToakenVo;
import com.torvitix.paicha.vo.params.PhoneParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgePasswordActivity extends BaseCompatActivity implements View.OnClickListener {
    private EditText edCode, edPhone, edLoginName;
    private TextView tvCode;
    private LinearLayout llVerification;
    /**
     * The Message.what value for one countdown tick; onDestroy and startCountDown clear pending
     * ticks by this value.
     */
    public static final int SECOND_TAG = 100;
    private DelegateRespTask queryVerificationCodeTask;
    private DelegateRespTask queryCodeTask;
    private DelegateRespTask queryUserInfoTask;
    /**
     * Each SECOND_TAG tick lowers second by one and posts the next tick a second later until it
     * reaches zero. Starting from 60, the label reads "倒计时59s" after the first tick, and the 60th
     * tick brings it to 0 and re-enables the button.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SECOND_TAG:
                    second--;
                    if (second > 0) {
                        tvCode.setText("倒计时" + second + "s");
                        mHandler.sendEmptyMessageDelayed(SECOND_TAG, 1000);
                    } else {
                        tvCode.setText("获取验证码");
                        tvCode.setTextColor(Color.parseColor("#128BF5"));
                        tvCode.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Seconds left in the countdown, written by startCountDown and by each tick on the main
     * thread.
     */
    private int second = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forge_password);
        initView(true);
        initData();
    }

    protected void initView(boolean showBack) {
        super.initView(showBack);
        // Registration happens here and is undone in onDestroy, so the subscriber lives exactly as
        // long as this screen.
        EventBus.getDefault().register(this);
        setTitle("忘记密码");
        edPhone = (EditText) findViewById(R.id.edPhone);
        edCode = (EditText) findViewById(R.id.edCode);
        edLoginName = (EditText) findViewById(R.id.edLoginName);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvCode.setOnClickListener(this);
        llVerification = (LinearLayout) findViewById(R.id.llVerification);
        llVerification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llVerification:
                noDataVerification();
                break;
            case R.id.tvCode:
                // Trimmed before sending, so surrounding spaces never reach the server; the code
                // request itself does no local format check.
                String phone = edPhone.getText().toString().trim();
                verificationCode(phone);
                break;
        }
    }

    /**
     * Requires a non-blank value of at least 5 characters: "abcd" fails and "abcde" passes.
     */
    private boolean isRestrictValid(String s) {
        return StringUtils.isNotBlank(s) && s.length() >= 5;
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows at a time: empty
     * phone, invalid phone, bad login name, then empty code.
     */
    private void noDataVerification() {
        String phone = edPhone.getText().toString().trim();
        String loginName = edLoginName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showSnackToast("请输入手机号");
            return;
        }
        if (!StringUtil.isAccountValid(phone)) {
            showSnackToast("手机号输入有误");
            return;
        }
        if (!isRestrictValid(loginName)) {
            showSnackToast("请输入正确格式的用户名");
            return;
        }
        if (TextUtils.isEmpty(edCode.getText().toString().trim())) {
            showSnackToast("请填写验证码");
            return;
        }
        verification();
    }

    private void verification() {
        // The dialog is closed by the failure branches below; this task's onFinish does nothing.
        updateProgressDialog("验证中，请稍候...", false);
        // The task is built once and reused; doInBackground reads the input fields each time it
        // runs, so every request carries the current text, not the text of the first request.
        if (queryVerificationCodeTask == null) {
            queryVerificationCodeTask = new DelegateRespTask<ResData>(mContext, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    PhoneParams phoneParams = new PhoneParams();
                    // The same phone goes into both phoneNum and phone, so either one the server
                    // reads is filled.
                    phoneParams.setPhoneNum(edPhone.getText().toString().trim());
                    phoneParams.setPhone(edPhone.getText().toString().trim());
                    phoneParams.setVerificationCode(edCode.getText().toString().trim());
                    phoneParams.setLoginName(edLoginName.getText().toString().trim());
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return okHttpUtil.postResNoBaseDataCommon(mContext,
                            "https://api.example/service/users/verification_code", phoneParams.toString());
                }

                @Override
                public void onPostExecute(ResData resData) {
                    if (resData.getCode() == ResConst.SUCCESS) {// 返回数据正常
                        // A success code alone does not move on; the data must also parse into a
                        // ToakenVo, otherwise it counts as a failed check.
                        ToakenVo toakenVo = json4Obj(resData.getData(), ToakenVo.class);
                        if (toakenVo != null) {
                            Intent intent = new Intent(ForgePasswordActivity.this, SetPassWordActivity.class);
                            intent.putExtra("extra_phone", edPhone.getText().toString().trim());
                            // The token returned here is what the next screen receives to
                            // authorise the password change, alongside the phone and the login
                            // name under "extra_data".
                            intent.putExtra("extra_token", toakenVo.getToken());
                            intent.putExtra("extra_data", edLoginName.getText().toString().trim());
                            startActivity(intent);
                        } else {
                            showSnackToast("验证码校验失败");
                            closeProgressDialog();
                        }
                    } else { // 数据异常
                        showSnackToast("验证码校验失败");
                        closeProgressDialog();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        queryVerificationCodeTask.execute();
    }

    /**
     * Looks up the account for the phone first, and only if the server returns a user does it go
     * on to request a code for that same phone.
     */
    private void getUserInfo() {
        final String phone = edPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showSnackToast("请输入手机号");
            return;
        }
        if (!StringUtil.isAccountValid(phone)) {
            showSnackToast("手机号输入有误");
            return;
        }
        if (queryUserInfoTask == null) {
            queryUserInfoTask = new DelegateRespTask<ResData>(mContext, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    PhoneParams phoneParams = new PhoneParams();
                    // The phone comes from the task's extra parameter set just before execute, not
                    // from the field, so it matches the number validated above.
                    phoneParams.setPhone((String) queryUserInfoTask.getExtParam());
                    OkHttpUtil okhttpUtil = new OkHttpUtil();
                    return okhttpUtil.getResDataNoBaseCommon(mContext,
                            "https://api.example/service/users/userInfo", phoneParams.toString());
                }

                @Override
                public void onPostExecute(ResData resData) {
                    if (resData.getCode() == ResConst.SUCCESS) {// 返回数据正常
                        PersonVo user = json4Obj(resData.getData(), PersonVo.class);
                        if (user == null) {
                            showSnackToast("手机号不存在");
                            closeProgressDialog();
                        } else {
                            // Reuses the phone stored on this task, so the code is requested for
                            // exactly the number that was looked up.
                            verificationCode((String) queryUserInfoTask.getExtParam());
                        }
                    } else if (resData.getCode() == 202) {
                        showSnackToast("该手机号注册正在审核");
                        closeProgressDialog();
                    } else { // 数据异常
                        showSnackToast(resData.getMessage());
                        closeProgressDialog();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        // The task is kept, so it takes the phone of each request here, not the first one's.
        queryUserInfoTask.addExtParam(phone);
        queryUserInfoTask.execute();
    }

    private void verificationCode(final String phone) {
        if (queryCodeTask == null) {
            queryCodeTask = new DelegateRespTask<ResData>(mContext, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    PhoneParams phoneParams = new PhoneParams();
                    phoneParams.setPhoneNum((String) queryCodeTask.getExtParam());
                    OkHttpUtil okhttpUtil = new OkHttpUtil();
                    return okhttpUtil.getResDataNoBaseCommon(mContext,
                            "https://api.example/service/users/verification_code", phoneParams.toString());
                }

                @Override
                public void onPostExecute(ResData resData) {
                    // The server message is shown for success and failure alike; only a success
                    // code starts the countdown, so a failed request leaves the button enabled.
                    showSnackToast(resData.getMessage());
                    if (resData.getCode() == ResConst.SUCCESS) {
                        startCountDown();
                    }
                }

                @Override
                public void onFinish() {
                    // Unlike the other tasks, this one closes the dialog in onFinish rather than
                    // in onPostExecute, so any dialog opened by getUserInfo ends here after the
                    // chained call.
                    closeProgressDialog();
                }
            });
        }
        // The phone is handed over as the task's extra parameter because the reused callback
        // cannot capture a new argument on later calls.
        queryCodeTask.addExtParam(phone);
        queryCodeTask.execute();
    }

    /**
     * Resets to 60, disables the button and greys it so no second request can be made until the
     * ticks re-enable it.
     */
    private void startCountDown() {
        second = 60;
        tvCode.setText("倒计时" + second + "s");
        tvCode.setEnabled(false);
        tvCode.setTextColor(Color.parseColor("#C5C5C5"));
        // Clearing pending ticks before posting a new one keeps a single chain running; two chains
        // would count down twice per second.
        mHandler.removeMessages(SECOND_TAG);
        mHandler.sendEmptyMessageDelayed(SECOND_TAG, 1000);
    }

    private void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeMessages(SECOND_TAG);
            mHandler = null;
        }
    }

    /**
     * Being sticky, the last event of this type posted earlier is also delivered when this screen
     * registers, not only events posted while it is open.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent event) {
        if ("setPassword_success".equals(event.tag)) {
            finish();
        }
    }
}
