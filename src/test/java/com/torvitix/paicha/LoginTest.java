/*
 * Each test fills the account and password of a fresh LoginActivity and clicks login through
 * typeAndLogIn. It then checks where the app went, what the preferences hold and how many requests
 * the fake backend saw. The last two tests grant the startup permissions and log in first, so the
 * splash screen FirstActivity has a stored account to log in with on its own.
 */
package com.torvitix.paicha;

import android.widget.EditText;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.torvitix.paicha.activity.FirstActivity;
import com.torvitix.paicha.activity.LoginActivity;
import com.torvitix.paicha.activity.MainActivity;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.ShaHashUtil;
import com.torvitix.paicha.vo.UserVO;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    private LoginActivity typeAndLogIn(String name, String password) {
        // The activity is built fresh on each call, so a second call in one test types into a new
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edAccount)).setText(name);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void rightNameAndPasswordOpenTheMainScreenAndKeepTheUser() {
        next(typeAndLogIn("zhangsan", "Paicha123"), MainActivity.class);

        PreferUtil prefs = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        // The account name is stored under "accName"; the user object holds the name and org id 10
        // that the backend returned.
        assertEquals("zhangsan", prefs.getString("accName", ""));
        // Over TLS, and the password kept only as the SHA-256 the requests are signed with.
        assertTrue(backend.cameOverTls("users/login"));
        assertEquals(ShaHashUtil.sha256Encrypt("Paicha123"), prefs.getString("accPassword", ""));
        UserVO user = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        assertEquals("张三", user.getUserName());
        assertEquals(Long.valueOf(10), user.getOrgId());
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() {
        LoginActivity login = typeAndLogIn("zhangsan", "wrong-password");
        // The backend's error toast shows, no activity starts and accName stays empty.
        waitUntil(() -> "用户名或密码错误！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertEquals("", BFactoryHelper.getBFactory().getBean(PreferUtil.class).getString("accName", ""));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        // Equal request counts before and after prove both cases are refused on the device. An
        // account of one space counts as empty.
        int requests = backend.requests();
        typeAndLogIn("zhangsan", "");
        assertEquals("请输入密码", toast());
        typeAndLogIn(" ", "Paicha123");
        assertEquals("请输入账号", toast());
        assertEquals(requests, backend.requests());
    }

    @Test
    public void aStoredAccountLogsInByItselfAtTheNextStart() {
        shadowOf(app).grantPermissions(STARTUP_PERMISSIONS);
        next(typeAndLogIn("zhangsan", "Paicha123"), MainActivity.class);

        // A second start of the splash goes straight to the main screen with the stored account.
        next(Robolectric.buildActivity(FirstActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void aStoredAccountWhosePasswordChangedGoesToTheLoginScreen() {
        shadowOf(app).grantPermissions(STARTUP_PERMISSIONS);
        next(typeAndLogIn("zhangsan", "Paicha123"), MainActivity.class);
        // Changing the hash in the backend store makes the stored password wrong. The splash's own
        // login then fails: it shows the error, starts the login screen and finishes.
        backend.store().find("users", u -> "zhangsan".equals(u.getString("loginName")))
                .put("pwdSha256", ShaHashUtil.sha256Encrypt("Changed99"));

        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        next(splash, LoginActivity.class);
        assertEquals("用户名或密码错误！", toast());
        assertTrue(splash.isFinishing());
    }
}
