/*
 * Runs the app by hand rather than testing it: starts the stub backend, then builds the launcher
 * activity named in the manifest's launch intent, with the startup permissions granted. The main
 * looper is advanced in steps until that first activity starts another one. That next activity is
 * built, made visible and idled for a second, and it becomes the screen reported. Then the view
 * tree under the content view is printed and the whole window is drawn into a PNG; native graphics
 * mode is what makes that drawing produce real pixels.
 */
package com.torvitix.paicha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (its name matches no surefire include): starts the stub backend and the app as
 * Android does (the manifest's Application, then its launcher activity), lets the splash run,
 * prints the screen it reaches and writes a picture of it to target/screen.png.
 *   mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // The backend must be up before the launcher activity makes any requests.
        StubBackend.start();
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The permissions are granted up front so startup does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppTestBase.STARTUP_PERMISSIONS);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        // Polls up to 100 times, each with 100 ms of simulated time and 20 ms of real sleep, so
        // the splash gets up to ten simulated seconds to start the next activity.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        // If the splash started nothing, the splash itself is the screen that gets printed and
        // drawn.
        if (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
            ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " title=" + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        dump(root.findViewById(android.R.id.content), "");
        // The bitmap takes the decor view's laid-out size; the file is written under target/,
        // relative to the working directory.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    /**
     * Prints one line per view, indented two spaces per level. Each line has the class, the id
     * entry name when one is set, the quoted text for TextViews, and (hidden) for anything that is
     * not VISIBLE; children are printed in child order.
     */
    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
