/*
 * Login screen: login checks that account and password are not blank, shows a progress dialog and
 * starts LoginAndGetCompanyTask with the trimmed account and the password passed through
 * ShaHashUtil.sha256Encrypt. The callback opens MainActivity on success or shows the returned
 * message, and onFinish closes the dialog. The register and forgotten-password links only start
 * their screens.
 */
package com.torvitix.paicha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.third.util.StringUtils;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.util.ShaHashUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.task.LoginAndGetCompanyCallback;
import com.torvitix.paicha.util.task.LoginAndGetCompanyTask;
import com.torvitix.paicha.vo.ResData;

/**
 * Log in with account and password, then open the main screen; or open registration or the
 * forgotten-password screens.
 */
public class LoginActivity extends BaseCompatActivity implements View.OnClickListener {
    private EditText edAccount, edPassword;
    private LoginAndGetCompanyTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView(false);
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("登录");
        edAccount = findViewById(R.id.edAccount);
        edPassword = findViewById(R.id.edPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.tvRegister).setOnClickListener(this);
        findViewById(R.id.tvForgetPassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                login();
                break;
            case R.id.tvRegister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tvForgetPassword:
                startActivity(new Intent(this, ForgePasswordActivity.class));
                break;
        }
    }

    private void login() {
        // Only the account is trimmed; the password goes on exactly as typed, though a password of
        // only spaces is refused as blank.
        String accName = edAccount.getText().toString().trim();
        String accPassword = edPassword.getText().toString();
        if (StringUtils.isBlank(accName)) {
            showSnackToast("请输入账号");
            return;
        }
        if (StringUtils.isBlank(accPassword)) {
            showSnackToast("请输入密码");
            return;
        }
        updateProgressDialog("登录中...", false);
        loginTask = new LoginAndGetCompanyTask(this, new LoginAndGetCompanyCallback() {
            @Override
            public void onPostExecute(ResData data) {
                // Only ResConst.SUCCESS counts as a successful login; any other code shows data's
                // message.
                if (data.getCode() == ResConst.SUCCESS) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // finish removes the login screen, so back from the main screen does not
                    // return to it.
                    finish();
                } else {
                    showSnackToast(data.getMessage());
                }
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
        // The task is kept in a field so onDestroy can cancel it; each login press replaces it.
        loginTask.execute(accName, ShaHashUtil.sha256Encrypt(accPassword));
    }

    @Override
    protected void onDestroy() {
        // Cancels the latest task when the screen is destroyed; the field is null when login never
        // started.
        if (loginTask != null) {
            loginTask.cancelTasks();
        }
        super.onDestroy();
    }
}
