package com.torvitix.paicha;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.torvitix.paicha.util.ShaHashUtil;
import com.torvitix.paicha.util.task.LoginAndGetCompanyCallback;
import com.torvitix.paicha.util.task.LoginAndGetCompanyTask;
import com.torvitix.paicha.vo.ResData;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests of the app against the stub backend, reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The permissions the splash asks for. */
    public static final String[] STARTUP_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    protected StubBackend backend;
    protected Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        backend = StubBackend.start();
        backend.reset();
        // Bugly's crash handler would end the test JVM on any uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler(null);
        app = RuntimeEnvironment.getApplication();
        // Each test's screens get an event bus of their own: the screens of earlier tests stay
        // registered on the old one (Robolectric never destroys them).
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void tearDownApp() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Each test's Application adds its log adapter again.
        Logger.clearLogAdapters();
    }

    /**
     * Runs the main looper (and lets its clock move on) until the condition holds; the app's
     * requests run on background threads.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Waits for the activity to start the given screen, then creates and shows it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Creates and shows the screen for this intent; it is closed after the test. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Logs the user in through the app's own login task, as the login screen does. */
    protected void logIn(String name, String password) {
        boolean[] done = new boolean[1];
        new LoginAndGetCompanyTask(app, new LoginAndGetCompanyCallback() {
            @Override
            public void onPostExecute(ResData data) {
                assertEquals(data.getMessage(), 201, data.getCode());
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        }).execute(name, ShaHashUtil.sha256Encrypt(password));
        waitUntil(() -> done[0]);
    }

    /** The latest dialog shown. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** The message of an alert dialog. */
    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a button (DialogInterface.BUTTON_*) of an alert dialog. */
    protected static void click(Dialog dialog, int which) {
        Button button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the latest toast. */
    protected static String toast() {
        assertNotNull("no toast shown", org.robolectric.shadows.ShadowToast.getLatestToast());
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
