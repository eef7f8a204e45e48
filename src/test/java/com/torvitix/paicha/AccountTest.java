/*
 * Drives the login screen's registration and forgotten-password flows under Robolectric against
 * the stub backend, each test starting from a fresh LoginActivity held in a field. Helpers type
 * into fields, request an SMS code and read it back from the backend, pick an area from the
 * three-column picker dialog, and fill the whole registration form. Tests then submit and check
 * the backend's store, the latest toast, and whether a next screen starts or the current one
 * finishes. Every screen reached from the login screen is built through next, which waits for the
 * intent the previous click started, so each step must follow the click that leads to it.
 */
package com.torvitix.paicha;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvitix.paicha.activity.ForgePasswordActivity;
import com.torvitix.paicha.activity.LoginActivity;
import com.torvitix.paicha.activity.MainActivity;
import com.torvitix.paicha.activity.RegisterActivity;
import com.torvitix.paicha.activity.SetPassWordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Registering an account and resetting a forgotten password, from the login screen. */
public class AccountTest extends AppTestBase {
    /**
     * Phone of the account being registered; the registration tests expect the backend to send it
     * a code, unlike the seeded account's phone used in the password tests.
     */
    private static final String NEW_PHONE = "13912345678";

    /**
     * JUnit makes a new test instance per test, so this field gives every test its own login
     * screen; it is not added to the base's opened list, so teardown does not destroy it.
     */
    private final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Works for EditText as well, since EditText is a TextView, and returns the shown text as a
     * plain String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks 获取验证码 and waits for the countdown; returns the code the backend "sent". */
    private String requestCode(Activity a, String phone) {
        // The phone goes in before the click, since the code request takes the number from this
        // field, as the last countdown test shows.
        type(a, R.id.edPhone, phone);
        a.findViewById(R.id.tvCode).performClick();
        // The label turning into a countdown is the sign that the request succeeded; waitUntil
        // idles the main looper until it does.
        waitUntil(() -> text(a, R.id.tvCode).startsWith("倒计时"));
        // The button stays disabled for the whole countdown, so a second request only works once
        // it has run out.
        assertFalse(a.findViewById(R.id.tvCode).isEnabled());
        // Returns the code the stub backend recorded for this phone; it is null when no code was
        // sent, as the registered-phone test asserts.
        return backend.smsCode(phone);
    }

    /** Clicks the item showing this text in a column of the area picker. */
    private static void pick(int column, String name) {
        // column is one of the picker's three ListView ids; the dialog must be showing and the
        // column already filled.
        ListView list = dialog().findViewById(column);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by their toString, so the picker's item objects must render their
            // names that way.
            if (name.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Fails at once if the name is not listed, instead of leaving the picker on its previous
        // choice.
        fail(name + " not in the picker");
    }

    /** Fills the whole registration form with this code. */
    private RegisterActivity fillRegistration(boolean rightCode) {
        // Every registration starts from the login screen's register link; next then waits for
        // RegisterActivity to be started.
        login.findViewById(R.id.tvRegister).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        String code = requestCode(register, NEW_PHONE);
        // With rightCode false a "0" is appended, so the typed code is one digit longer than the
        // sent one and cannot match.
        type(register, R.id.edCode, rightCode ? code : code + "0");
        type(register, R.id.edName, "王五");
        type(register, R.id.edLoginName, "wangwu");
        type(register, R.id.edPassword, "Wangwu88");
        type(register, R.id.edAginPassword, "Wangwu88");
        type(register, R.id.edAddress, "顺德区大良街道1号");

        // Opens the area picker; the wait below covers the dialog appearing and its first column
        // being inflated.
        register.findViewById(R.id.llAred).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialog().findViewById(R.id.options1) != null);
        // Columns are picked in order province, city, district, the same order the picker's
        // columns run in.
        pick(R.id.options1, "广东省");
        pick(R.id.options2, "佛山市");
        pick(R.id.options3, "顺德区");
        dialog().findViewById(R.id.btnSubmit).performClick();
        // Submit joins the three names with "/ "; an area with no city or district leaves those
        // parts empty, as the area test checks.
        assertEquals("广东省/ 佛山市/ 顺德区", text(register, R.id.edAred));

        // The user-type chooser's options are found by their text, since the test has no ids for
        // them.
        register.findViewById(R.id.llUserType).performClick();
        ArrayList<View> items = new ArrayList<>();
        // findViewsWithText fills items with every view showing this text; items.get(0) throws if
        // the option is absent.
        dialog().getWindow().getDecorView().findViewsWithText(items, "企业排查人", View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        assertEquals("企业排查人", text(register, R.id.edUserType));
        return register;
    }

    private void typeAndLogIn(String name, String password) {
        type(login, R.id.edAccount, name);
        type(login, R.id.edPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void aNewAccountIsRegisteredAndLogsIn() {
        // A full form with the right code, so the only thing left to test is the submit itself.
        RegisterActivity register = fillRegistration(true);
        register.findViewById(R.id.llSave).performClick();
        // The screen finishing is how acceptance of the registration shows; on refusal it stays
        // open with a toast.
        waitUntil(register::isFinishing);

        // Reads the new row straight from the stub store by login name to check what the app sent.
        JSONObject user = backend.store().find("users", u -> "wangwu".equals(u.getString("loginName")));
        assertEquals(NEW_PHONE, user.getString("phone"));
        assertEquals(2292, user.getLongValue("areaId"));
        // The stored type "1" is what the chooser's option 企业排查人 is sent as.
        assertEquals("1", user.getString("userType"));
        typeAndLogIn("wangwu", "Wangwu88");
        // next only returns once MainActivity is started, so this proves the new password was
        // accepted.
        next(login, MainActivity.class);
    }

    @Test
    public void aSubmitRefusedForATakenLoginNameCanBeSentAgainWithANewName() {
        RegisterActivity register = fillRegistration(true);
        // Overwrites the login name with one the seeded data already uses, so the backend refuses
        // the submit.
        type(register, R.id.edLoginName, "zhangsan");
        register.findViewById(R.id.llSave).performClick();
        waitUntil(() -> "手机号或用户名已注册".equals(toast()));
        // After a refusal the form stays open, keeping every field for correction.
        assertFalse(register.isFinishing());

        type(register, R.id.edLoginName, "wangwu");
        // Resubmits with the code already typed and no new request; success shows the earlier
        // refusal did not use up the code.
        register.findViewById(R.id.llSave).performClick();
        waitUntil(register::isFinishing);
        typeAndLogIn("wangwu", "Wangwu88");
        next(login, MainActivity.class);
    }

    @Test
    public void anAreaWithoutCitiesCanBePicked() {
        // A top-level area (parentId "0") with no children, inserted before the screen opens so
        // the picker loads it.
        backend.store().insert("areas", JSONObject.parseObject("{\"id\":2400,\"name\":\"澳门特别行政区\",\"level\":\"1\",\"parentId\":\"0\"}"));
        login.findViewById(R.id.tvRegister).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        register.findViewById(R.id.llAred).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialog().findViewById(R.id.options1) != null);
        pick(R.id.options1, "澳门特别行政区");
        dialog().findViewById(R.id.btnSubmit).performClick();
        // With only the province picked, the city and district parts are empty strings after each
        // "/ ".
        assertEquals("澳门特别行政区/ / ", text(register, R.id.edAred));
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        login.findViewById(R.id.tvRegister).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        // The seeded account's phone, already registered.
        type(register, R.id.edPhone, "13800000001");
        register.findViewById(R.id.tvCode).performClick();
        waitUntil(() -> "手机号存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // No code is recorded for it, and the button below stays enabled because no countdown
        // began.
        assertNull(backend.smsCode("13800000001"));
        assertTrue(register.findViewById(R.id.tvCode).isEnabled());
    }

    @Test
    public void aWrongCodeRegistersNothing() {
        // Counted before the attempt, so an equal count afterwards shows that no user row was
        // added.
        int users = backend.store().list("users").size();
        RegisterActivity register = fillRegistration(false);
        register.findViewById(R.id.llSave).performClick();
        // The backend refuses the one-digit-longer code with this toast.
        waitUntil(() -> "验证码校验失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertEquals(users, backend.store().list("users").size());
    }

    @Test
    public void aMissingFieldOrAShortPasswordIsRefusedBeforeAnyRequest() {
        login.findViewById(R.id.tvRegister).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        // Snapshot of the backend's request count; equality at the end proves both refusals happen
        // in the app.
        int requests = backend.requests();
        register.findViewById(R.id.llSave).performClick();
        // Read without idling or waiting: the validation toast is shown within the click itself.
        assertEquals("请填写姓名", toast());
        type(register, R.id.edName, "王五");
        type(register, R.id.edLoginName, "wangwu");
        type(register, R.id.edPhone, NEW_PHONE);
        // Five characters, one below the six-character minimum named in the expected toast.
        type(register, R.id.edPassword, "Wang8");
        type(register, R.id.edAginPassword, "Wang8");
        register.findViewById(R.id.llSave).performClick();
        assertEquals("密码必须大于等于6位数", toast());
        assertEquals(requests, backend.requests());
    }

    /**
     * Starts the forgotten-password flow for the seeded account's phone and submits the code;
     * callers wait for the next screen or the refusal toast.
     */
    private ForgePasswordActivity forgotPassword(boolean rightCode) {
        login.findViewById(R.id.tvForgetPassword).performClick();
        ForgePasswordActivity forge = next(login, ForgePasswordActivity.class);
        String code = requestCode(forge, "13800000001");
        type(forge, R.id.edLoginName, "zhangsan");
        type(forge, R.id.edCode, rightCode ? code : code + "0");
        forge.findViewById(R.id.llVerification).performClick();
        return forge;
    }

    /** Types the new password in both fields and taps 完成. */
    private static void submitNewPassword(SetPassWordActivity set, String password) {
        // Both fields get the same text, so the app's match check passes and the submit reaches
        // the backend.
        type(set, R.id.edPassword, password);
        type(set, R.id.edAginPassword, password);
        set.findViewById(R.id.llComplete).performClick();
    }

    @Test
    public void aForgottenPasswordIsReplaced() {
        ForgePasswordActivity forge = forgotPassword(true);
        SetPassWordActivity set = next(forge, SetPassWordActivity.class);
        submitNewPassword(set, "NewPass77");
        // set finishing shows the new password was stored by the backend.
        waitUntil(set::isFinishing);
        // Completing the new password also finishes the forgotten-password screen underneath.
        assertTrue(forge.isFinishing());

        // The account's old password must now be refused.
        typeAndLogIn("zhangsan", "Paicha123");
        waitUntil(() -> "用户名或密码错误！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        typeAndLogIn("zhangsan", "NewPass77");
        next(login, MainActivity.class);
    }

    @Test
    public void aNewPasswordRefusedOnceIsSentAgainAsChanged() {
        SetPassWordActivity set = next(forgotPassword(true), SetPassWordActivity.class);
        // meanwhile the account's phone is another, then back
        JSONObject user = backend.store().find("users", u -> "zhangsan".equals(u.getString("loginName")));
        // Changing the stored account's phone after the code check makes the backend refuse the
        // new password as a stale code.
        user.put("phone", "13800000009");
        submitNewPassword(set, "NewPass77");
        waitUntil(() -> "验证码已失效，请重新获取".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // Phone restored; the second submit, with a different password and no new code, must now
        // pass.
        user.put("phone", "13800000001");
        submitNewPassword(set, "Other88x");
        waitUntil(set::isFinishing);
        typeAndLogIn("zhangsan", "Other88x");
        next(login, MainActivity.class);
    }

    @Test
    public void aCodeAskedAgainAfterTheCountdownGoesToTheNumberNowTyped() {
        login.findViewById(R.id.tvForgetPassword).performClick();
        ForgePasswordActivity forge = next(login, ForgePasswordActivity.class);
        requestCode(forge, "13800000001");
        // Moves the main looper's clock 61 seconds so the countdown runs out and the label returns
        // to its starting text.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(forge, R.id.tvCode));
        // A second request for a different number, once the countdown is over, gets a code
        // recorded for that number.
        assertNotNull(requestCode(forge, "13800000002"));
    }

    @Test
    public void aWrongCodeDoesNotOpenTheNewPasswordScreen() {
        ForgePasswordActivity forge = forgotPassword(false);
        waitUntil(() -> "验证码校验失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The refused code must not lead on to the new-password screen.
        assertNull(shadowOf(forge).getNextStartedActivity());
    }
}
