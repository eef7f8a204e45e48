/*
 * Changes the user's password after local checks. A background PUT puts SHA-256 hashes of the old
 * and new passwords into the path built from Urls.USERS_UPDATEPSW. On success, the new hash
 * replaces "accPassword" in preferences during the background step, before the screen sees the
 * result; the server message is then shown and the screen closes. On failure the screen shows the
 * message and stays open. A progress dialog covers the request and is closed in onFinish.
 */
package com.torvitix.paicha.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.third.util.StringUtils;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.ShaHashUtil;
import com.torvitix.paicha.util.cons.Const;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.cons.Urls;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.ResData;

/**
 * 修改密码: the old password and the new one (typed twice) go to
 * users/renewPsw/{old sha256}/{new sha256}; on success the stored password follows.
 */
public class ModifyPasswordActivity extends BaseCompatActivity implements View.OnClickListener {

    private EditText edOldPassword, edNewPassword, edAgainPassword;
    private DelegateRespTask<ResData> modifyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView(true);
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("修改密码");
        edOldPassword = findViewById(R.id.edOldPassword);
        edNewPassword = findViewById(R.id.edNewPassword);
        edAgainPassword = findViewById(R.id.edAgainPassword);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                modify();
                break;
        }
    }

    private void modify() {
        final String oldPassword = edOldPassword.getText().toString();
        final String newPassword = edNewPassword.getText().toString();
        // Checks run in order and the first failure shows its message, so nothing is sent.
        // Whitespace-only passwords count as blank.
        if (StringUtils.isBlank(oldPassword)) {
            showSnackToast("请输入原密码");
            return;
        }
        if (StringUtils.isBlank(newPassword)) {
            showSnackToast("请输入新密码");
            return;
        }
        // The confirmation must equal the new password exactly, whitespace included.
        if (!newPassword.equals(edAgainPassword.getText().toString())) {
            showSnackToast("两次输入的新密码不一致");
            return;
        }
        // Shown before the task starts; onFinish closes it whatever the result.
        updateProgressDialog(Const.COMMITING, false);
        modifyTask = new DelegateRespTask<>(mContext, new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                // Hashes fill the format in the order old, then new; the plain passwords never
                // leave the device.
                String url = String.format(Urls.USERS_UPDATEPSW,
                        ShaHashUtil.sha256Encrypt(oldPassword), ShaHashUtil.sha256Encrypt(newPassword));
                // The request has no body; everything travels in the path.
                ResData resData = OkHttpUtil.putResDataCommon(mContext, url, null);
                if (resData.getCode() == ResConst.SUCCESS) {
                    // Stores the same hash that was sent, and only when the server reported
                    // success.
                    getPreferUtil().saveString("accPassword", ShaHashUtil.sha256Encrypt(newPassword));
                }
                return resData;
            }

            @Override
            public void onPostExecute(ResData resData) {
                showSnackToast(resData.getMessage());
                if (resData.getCode() == ResConst.SUCCESS) {
                    // Only a successful change closes the screen, so the user can retry after an
                    // error.
                    finish();
                }
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
        modifyTask.execute();
    }
}
