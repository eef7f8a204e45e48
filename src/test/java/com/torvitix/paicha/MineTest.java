/*
 * The preferences bean is kept after a login before each test, and most tests build a fresh
 * MainActivity to check one entry of its "我的" tab: profile, cached user, logout, password change,
 * cache clearing, update checks, sharing and recordings. Tests change rows in the backend's store
 * to set up a case. They click through dialogs with dialog(), click and clickText, and they wait
 * for the work the screens do after a click.
 */
package com.torvitix.paicha;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.artifex.util.StorageUtils;
import com.torvitix.paicha.activity.FirstActivity;
import com.torvitix.paicha.activity.LoginActivity;
import com.torvitix.paicha.activity.MainActivity;
import com.torvitix.paicha.activity.mine.ModifyPasswordActivity;
import com.torvitix.paicha.activity.mine.MyVoiceActivity;
import com.torvitix.paicha.activity.mine.ShareActivity;
import com.torvitix.paicha.activity.mine.adapter.VoiceAdapter;
import com.torvitix.paicha.database.CacheDao;
import com.torvitix.paicha.database.vo.MessageDao;
import com.torvitix.paicha.database.vo.UserCacheType;
import com.torvitix.paicha.process.common.CommsRespCallback;
import com.torvitix.paicha.process.common.CommsRespTask;
import com.torvitix.paicha.util.ACache;
import com.torvitix.paicha.util.DeviceUtil;
import com.torvitix.paicha.util.ShaHashUtil;
import com.torvitix.paicha.vo.ResData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "我的" tab of the main screen and the screens it opens. */
public class MineTest extends AppTestBase {
    /**
     * Read by several tests to check the stored account values after an action.
     */
    private PreferUtil prefs;

    @Before
    public void logInAsZhangsan() {
        logIn("zhangsan", "Paicha123");
        prefs = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call builds a new MainActivity, taken through create, start and resume by setup.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the view of the dialog that shows this text (XPopup's buttons are plain texts). */
    private static void clickText(View view, String text) {
        // Searches the tree depth first and clicks each TextView whose text equals the given one,
        // so a label that appears twice gets two clicks.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void theProfileShowsTheMaskedAccountAndTheCachedUser() {
        MainActivity main = main();
        // The account is masked by replacing its fourth character with "*".
        assertEquals("账号：zha*gsan", text(main, R.id.tvAccount));
        assertEquals("张三", text(main, R.id.tvCompany));
    }

    @Test
    public void anUncachedUserIsFetchedAndCached() {
        CacheDao cache = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        // With the cached user deleted, the tab has to fetch the user, and afterwards the cache
        // holds an entry again.
        cache.delete("zhangsan", UserCacheType.USERS);
        MainActivity main = main();
        waitUntil(() -> "张三".equals(text(main, R.id.tvCompany)));
        assertNotNull(cache.getUserCache("zhangsan", UserCacheType.USERS));

        // The answer is kept for ten minutes: a renamed user still reads as before, on the tab and
        // through a batch given that time.
        backend.store().find("users", u -> "zhangsan".equals(u.getString("loginName"))).put("userName", "张三丰");
        // The CacheDao entry is deleted again, so the old name that shows next does not come from
        // that cache.
        cache.delete("zhangsan", UserCacheType.USERS);
        MainActivity again = main();
        waitUntil(() -> !text(again, R.id.tvCompany).isEmpty());
        assertEquals("张三", text(again, R.id.tvCompany));
        // A one-element array lets the anonymous callback hand its result back to the test. The
        // URL array and the int array pair up by index, here one URL with 600.
        ResData[][] batch = new ResData[1][];
        new CommsRespTask(app, new CommsRespCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void inBackground(ResData resData) {
            }

            @Override
            public void onPostExecute(ResData[] resDates) {
                batch[0] = resDates;
            }

            @Override
            public void onFinish() {
            }
        }).execute(new String[]{"http://service.example/ecw/users/login_user_info"}, new int[]{600});
        waitUntil(() -> batch[0] != null);
        // The batch returns the old name as well.
        assertEquals("张三", JSONObject.parseObject(batch[0][0].getData()).getString("userName"));
    }

    @Test
    public void logOutClearsTheAccountAndTheNextStartAsksForIt() {
        shadowOf(app).grantPermissions(STARTUP_PERMISSIONS);
        MainActivity main = main();
        main.findViewById(R.id.btnLogout).performClick();
        // Logout asks for confirmation; the dialog's "确定" text is clicked. The main screen then
        // finishes, accName empties, and the next splash start lands on the login screen.
        clickText(dialog().getWindow().getDecorView(), "确定");
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", prefs.getString("accName", ""));

        next(Robolectric.buildActivity(FirstActivity.class).setup().get(), LoginActivity.class);
    }

    /**
     * Opens the change screen from a fresh main screen, types the old password and the new one
     * twice, and submits.
     */
    private ModifyPasswordActivity modifyPassword(String old, String password) {
        MainActivity main = main();
        main.findViewById(R.id.ll_modify_password).performClick();
        ModifyPasswordActivity modify = next(main, ModifyPasswordActivity.class);
        ((EditText) modify.findViewById(R.id.edOldPassword)).setText(old);
        ((EditText) modify.findViewById(R.id.edNewPassword)).setText(password);
        ((EditText) modify.findViewById(R.id.edAgainPassword)).setText(password);
        modify.findViewById(R.id.btnSubmit).performClick();
        return modify;
    }

    @Test
    public void aChangedPasswordIsTheOneThatLogsIn() {
        ModifyPasswordActivity modify = modifyPassword("Paicha123", "NewPass456");
        waitUntil(modify::isFinishing);
        // The request path carries both SHA-256 hashes, old then new, and came over TLS. The
        // stored hash and the backend's hash both become the new one, and logging in with it
        // succeeds.
        assertTrue(backend.cameOverTls("users/renewPsw/" + ShaHashUtil.sha256Encrypt("Paicha123") + "/" + ShaHashUtil.sha256Encrypt("NewPass456")));
        assertEquals(ShaHashUtil.sha256Encrypt("NewPass456"), prefs.getString("accPassword", ""));
        assertEquals(ShaHashUtil.sha256Encrypt("NewPass456"), backend.store()
                .find("users", u -> "zhangsan".equals(u.getString("loginName"))).getString("pwdSha256"));
        logIn("zhangsan", "NewPass456");
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheBackend() {
        // The backend refuses a wrong old password: the screen stays open and the stored hash is
        // unchanged.
        ModifyPasswordActivity modify = modifyPassword("Wrong000", "NewPass456");
        waitForToast("原密码错误");
        assertFalse(modify.isFinishing());
        assertEquals(ShaHashUtil.sha256Encrypt("Paicha123"), prefs.getString("accPassword", ""));
    }

    /**
     * Creates the parent folders and writes a file of the given number of zero bytes.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheSizeDrops() throws IOException {
        // Two files of 4096 bytes make 8192 bytes, so the size label starts with "8.0"; startsWith
        // leaves the unit unchecked. Clearing empties the files, the ACache entry, the splash
        // image key and the stored messages, and the label reads "0KB".
        write(new File(StorageUtils.getCacheDirectory(app), "image"), 4096);
        write(new File(DeviceUtil.getFilePath(app, "gcache"), "glide"), 4096);
        BFactoryHelper.getBFactory().getBean(ACache.class).put("http://x", "answer", 600);
        prefs.saveString("key_cache_splash_img_vo", "{}");
        MessageDao messages = BFactoryHelper.getBFactory().getBean(MessageDao.class);
        messages.insert("zhangsan", 1, "m1", "通知", "内容", 0, 1L);

        MainActivity main = main();
        waitUntil(() -> text(main, R.id.tvCacheSize).startsWith("8.0"));
        main.findViewById(R.id.ll_clear_cache).performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast("清除成功");
        waitUntil(() -> "0KB".equals(text(main, R.id.tvCacheSize)));
        assertTrue(messages.getMessages("zhangsan", 1).isEmpty());
        assertEquals("", prefs.getString("key_cache_splash_img_vo", ""));
        assertEquals(0, BFactoryHelper.getBFactory().getBean(ACache.class).getCacheSize());
    }

    @Test
    public void theUpdateCheckShowsANewerVersion() {
        // A copy of a stored version row, without its id so the insert adds a new row, offers
        // versionCode 321. The dialog title names 3.2.1, and the message shows the update content.
        JSONObject newer = backend.store().find("appVersions", v -> true).clone();
        newer.remove("id");
        newer.put("versionCode", 321);
        newer.put("versionName", "3.2.1");
        newer.put("updateContent", "修复已知问题");
        backend.store().insert("appVersions", newer);
        main().findViewById(R.id.ll_update).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("是否升级到3.2.1版本？", shadowOf((AlertDialog) dialog()).getTitle().toString());
        assertEquals("修复已知问题", message(dialog()));
    }

    @Test
    public void theUpdateCheckSaysWhenTheAppIsTheLatest() {
        // Without a newer row, the check ends in the already-latest toast.
        main().findViewById(R.id.ll_update).performClick();
        waitForToast("已是最新版本");
        // asked over TLS, so no one on the way can change the answer
        assertTrue(backend.cameOverTls("base/app_upgrade/latest_version"));
    }

    @Test
    public void aFailedUpdateCheckIsReported() {
        // With another appKey on the stored version row, the backend answers HTTP 404, and the
        // toast reports that status.
        backend.store().find("appVersions", v -> true).put("appKey", "another.app");
        main().findViewById(R.id.ll_update).performClick();
        waitForToast("查询版本更新失败：HTTP 404");
    }

    @Test
    public void shareShowsTheDownloadLinkAndHandsItToTheChooser() {
        MainActivity main = main();
        main.findViewById(R.id.ll_share).performClick();
        ShareActivity share = next(main, ShareActivity.class);
        // The share screen shows this URL, and its button starts a chooser whose wrapped intent
        // carries the URL as EXTRA_TEXT.
        String url = "http://download.server.example/paicha/paicha-3.2.0.apk";
        waitUntil(() -> url.equals(text(share, R.id.tvUrl)));
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void recordingsAreListedAndATappedOnePlays() throws IOException {
        File folder = new File(DeviceUtil.getFilePath(app, "voice"));
        // Two 10-byte recordings; a.amr is given a modification time of 1000 ms. MediaInfo gives
        // it a 1000 ms duration and no preparation delay, so the shadow player can play it.
        write(new File(folder, "a.amr"), 10);
        write(new File(folder, "b.amr"), 10);
        new File(folder, "a.amr").setLastModified(1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder, "a.amr").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = main();
        main.findViewById(R.id.ll_my_voice).performClick();
        MyVoiceActivity voices = next(main, MyVoiceActivity.class);
        RecyclerView list = voices.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        // a.amr, the older file, sits at child 1, after b.amr.
        assertEquals("a.amr", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(1).performClick();
        // The tap shows the playing icon on that row, the adapter's playing position becomes 1,
        // and the other row's icon is INVISIBLE.
        waitUntil(() -> list.getChildAt(1).findViewById(R.id.iv_playing).getVisibility() == View.VISIBLE);
        assertEquals(1, ((VoiceAdapter) list.getAdapter()).getPlayingPosition());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_playing).getVisibility());
    }
}
