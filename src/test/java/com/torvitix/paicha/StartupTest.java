/*
 * Checks app start-up and the splash screen. The first tests use the process-wide bean factory:
 * the registered services, the database file, the cache upsert, and the message-version table
 * being created on upgrade from version 3. A sort test checks how notices without times are
 * ordered. The remaining tests drive FirstActivity's permission flow: all granted leads to login,
 * a late back press opens nothing, a denial shows a tip dialog, and a permanent denial shows a
 * settings dialog. deny() stands in for the system's reply to the splash's request.
 */
package com.torvitix.paicha;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.database.DataSource;
import com.android.third.util.PreferUtil;
import com.torvitix.paicha.activity.FirstActivity;
import com.torvitix.paicha.activity.LoginActivity;
import com.torvitix.paicha.database.CacheDao;
import com.torvitix.paicha.database.DBHelper;
import com.torvitix.paicha.database.MessageVersionDao;
import com.torvitix.paicha.database.TemporarySaveDao;
import com.torvitix.paicha.database.vo.UserCacheType;
import com.torvitix.paicha.util.ACache;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.vo.IndexNotifies;
import com.torvitix.paicha.vo.Notifies;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTestBase {

    @Test
    public void appStartRegistersServicesAndOpensTheDatabase() {
        // Bean lookups go through the single factory returned by getBFactory; the assertions
        // require these registrations to exist before any activity is built.
        BFactoryHelper beans = BFactoryHelper.getBFactory();
        assertNotNull(beans.getBean(ACache.class));
        assertNotNull(beans.getBean(DataSource.class));
        assertNotNull(beans.getBean(TemporarySaveDao.class));
        // assertSame requires one instance registered under both types, not two equal objects.
        assertSame(beans.getBean(GdcPreferUtil.class), beans.getBean(PreferUtil.class));
        assertTrue(app.getDatabasePath("GDC_Data.db").exists());

        CacheDao dao = beans.getBean(CacheDao.class);
        // A second insertOrUpdate for the same user and cache type replaces the content, so
        // reading back gives the id 2 JSON.
        dao.insertOrUpdate("zhangsan", UserCacheType.USERS, "{\"id\":1}");
        dao.insertOrUpdate("zhangsan", UserCacheType.USERS, "{\"id\":2}");
        assertEquals("{\"id\":2}", dao.getUserCache("zhangsan", UserCacheType.USERS).getContent());
    }

    @Test
    public void anInstalledDatabaseGetsTheMessageVersionsAtUpgrade() {
        // Makes the installed database look like version 3 without the message-version table; the
        // fresh DBHelper's getWritableDatabase then goes through SQLiteOpenHelper's upgrade path,
        // which must recreate it.
        SQLiteDatabase installed = BFactoryHelper.getBFactory().getBean(DataSource.class).openWrite();
        installed.execSQL("DROP TABLE IF EXISTS " + MessageVersionDao.TABLE);
        installed.setVersion(3);
        MessageVersionDao versions = new MessageVersionDao();
        versions.setDatabase(new DBHelper(app).getWritableDatabase());

        // A new user and key returns a positive result, and repeating the key returns 1 while
        // leaving one row, so repeats update instead of duplicating.
        assertTrue(versions.insert("zhangsan", 1, 5L) > 0);
        assertEquals(1, versions.insert("zhangsan", 1, 6L));
        assertEquals(1, versions.getMessageVersions("zhangsan").size());
    }

    @Test
    public void noticesWithoutTimesSortByTheirStoredTime() {
        // One notice is built with empty time strings, and the other has only a stored ctime of 5;
        // after sorting, the stored one must come first.
        IndexNotifies typed = new IndexNotifies("", "", "内容", "通知"), stored = new IndexNotifies();
        stored.setCtime(5L);
        List<Notifies> notices = new ArrayList<>(Arrays.asList(typed, stored));
        Collections.sort(notices);
        assertEquals(Arrays.asList(stored, typed), notices);
    }

    @Test
    public void splashWithAllPermissionsRunsTheWordsAndOpensLoginWithoutAStoredAccount() {
        // With every startup permission granted, the splash runs its animation and then, with no
        // stored account, moves on to LoginActivity.
        shadowOf(app).grantPermissions(STARTUP_PERMISSIONS);
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.viewSplash).getVisibility());

        next(splash, LoginActivity.class);
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.ivWordEnd).getVisibility());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothingOnceItIsGone() {
        shadowOf(app).grantPermissions(STARTUP_PERMISSIONS);
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity splash = controller.get();
        View end = splash.findViewById(R.id.ivWordEnd);
        // the last word has faded in: the move on to the next screen is a second away
        waitUntil(() -> end.getVisibility() == View.VISIBLE && end.getAnimation() == null);
        // The back press comes after the last word has settled; after destroying the activity and
        // idling five seconds, nothing may start.
        splash.onBackPressed();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aDeniedPermissionShowsTheTipDialog() {
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // 10000 is the request code the splash uses, and deny() answers with the same code.
        assertEquals(10000, shadowOf(splash).getLastRequestedPermission().requestCode);

        // With the rationale flag set, denying the sixth permission counts as an ordinary denial
        // and brings the tip dialog rather than the settings one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STARTUP_PERMISSIONS[5], true);
        deny(splash, STARTUP_PERMISSIONS[5]);
        Dialog tip = dialog();
        assertEquals("拒绝相机权限，消防排查将不能使用", message(tip));

        // "取消" asks again: the rationale comes first, then the request.
        shadowOf(splash).getNextStartedActivityForResult();
        // Negative on the tip leads to the rationale dialog, whose positive button issues a fresh
        // permission request intent.
        click(tip, DialogInterface.BUTTON_NEGATIVE);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(splash).getNextStartedActivityForResult().intent.getAction());

        // "拒绝" closes the splash.
        deny(splash, STARTUP_PERMISSIONS[5]);
        // After a second denial, the tip's positive button finishes the splash.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPermanentlyDeniedPermissionOpensTheSettingsDialog() {
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(splash).getNextStartedActivityForResult(); // the permission request
        // The first permission is denied without a rationale flag, so the splash treats it as
        // permanent and shows the settings dialog.
        deny(splash, STARTUP_PERMISSIONS[0]);

        AlertDialog settings = (AlertDialog) dialog();
        assertEquals("电话权限已经被您拒绝", shadowOf(settings).getTitle().toString());
        // Positive on the settings dialog opens the app's system details settings page.
        click(settings, DialogInterface.BUTTON_POSITIVE);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(splash).getNextStartedActivityForResult().intent.getAction());
    }

    /** Answers the splash's permission request as Android does: all granted but the one. */
    private static void deny(FirstActivity splash, String denied) {
        // Android's Activity ignores a new requestPermissions while this private flag is true, so
        // clearing it lets the splash ask again after this reply.
        ReflectionHelpers.setField(android.app.Activity.class, splash, "mHasCurrentPermissionsRequest", false);
        // The results run parallel to STARTUP_PERMISSIONS; a name not in the array leaves every
        // entry granted.
        int[] results = new int[STARTUP_PERMISSIONS.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = STARTUP_PERMISSIONS[i].equals(denied) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        splash.onRequestPermissionsResult(10000, STARTUP_PERMISSIONS, results);
    }
}
