/*
 * Lets the user set a new password after phone verification: the phone, token and login name come
 * from the launching intent, and tapping the complete button checks the two typed passwords before
 * anything is sent. The request task is created once and kept in a field, and each submit attaches
 * the current password as its extra parameter. The task then sends a SHA-256 hash of that password
 * in a background PUT request. On a success code it posts a MessageEvent tagged
 * setPassword_success on the default EventBus and closes the screen.
 */
package com.torvitix.paicha.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.ShaHashUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.params.RegisterParams;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>设置密码</p>
 */
public class SetPassWordActivity extends BaseCompatActivity implements View.OnClickListener {

    private EditText edPassword, edAginPassword;
    private LinearLayout llComplete;
    private DelegateRespTask completeTask;
    private String phone;
    private String token;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_password);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("设置密码");
        edPassword = (EditText) findViewById(R.id.edPassword);
        edAginPassword = (EditText) findViewById(R.id.edAginPassword);
        llComplete = (LinearLayout) findViewById(R.id.llComplete);
        llComplete.setOnClickListener(this);
    }

    /**
     * Each extra is read only when present, so a missing one leaves its field null, and that null
     * is passed into the request parameters unchanged.
     */
    protected void initData() {
        if (getIntent().hasExtra("extra_phone")) {
            phone = getIntent().getStringExtra("extra_phone");
        }
        if (getIntent().hasExtra("extra_token")) {
            token = getIntent().getStringExtra("extra_token");
        }

        if (getIntent().hasExtra("extra_data")) {
            name = getIntent().getStringExtra("extra_data");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llComplete:
                complete();
                break;

            default:
                break;
        }
    }

    private void complete() {
        final String password = edPassword.getText().toString();
        // Rejects an empty password or one shorter than six characters: "12345" (length 5) stops
        // here with a toast and no request is made.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            showSnackToast("密码必须大于等于6位数");
            return;
        }
        String agin_password = edAginPassword.getText().toString();
        // The confirmation must match exactly with a case-sensitive equals, so "abc123" against
        // "ABC123" is rejected.
        if (TextUtils.isEmpty(agin_password) || (!password.equals(agin_password))) {
            showSnackToast("确认密码需要与登录密码保持一致");
            return;
        }

        // The progress dialog is shown before the task starts and is closed only in onFinish.
        updateProgressDialog("验证中，请稍候...", false);
        // 提交新密码
        if (completeTask == null) {
            // Built lazily on the first valid submit; later submits reuse this same callback and
            // task object.
            completeTask = new DelegateRespTask<>(mContext, new DelegateRespCallback<ResData>() {

                @Override
                public ResData doInBackground() {
                    RegisterParams registerParams = new RegisterParams();
                    // The same phone value is sent under both the phone and phoneNum fields.
                    registerParams.setPhone(phone);
                    registerParams.setPhoneNum(phone);
                    // The password is read from the task's extra parameter rather than a local
                    // variable, then SHA-256 hashed before sending.
                    registerParams.setPassword(ShaHashUtil.sha256Encrypt((String) completeTask.getExtParam()));
                    registerParams.setToken(token);
                    registerParams.setLoginName(name);
                    registerParams.setVerifyType("psw");
                    // The PUT body is the string form of the parameters, and the returned ResData
                    // goes to onPostExecute.
                    ResData resData = OkHttpUtil.PutResNoBaseDataCommon(mContext, "http://api.example/ecw/users/forget/verify", registerParams.toString(), false);
                    return resData;
                }

                @Override
                public void onPostExecute(ResData result) {
                    // The server message is shown for every result, but only a SUCCESS code posts
                    // the event and finishes the activity.
                    showSnackToast(result.getMessage());
                    if (result.getCode() == ResConst.SUCCESS) {
                        EventBus.getDefault().post(new MessageEvent("setPassword_success"));
                        finish();
                    }
                }

                @Override
                public void onFinish() {
                    // Closes the dialog opened before execute.
                    closeProgressDialog();
                }
            });
        }
        // The task is kept, so it takes the password of each submit, not the first one's.
        completeTask.addExtParam(password);
        completeTask.execute();
    }

}
