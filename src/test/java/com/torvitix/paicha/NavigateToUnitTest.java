/*
 * Drives the route-planning screen and turn-by-turn navigation under Robolectric, with the device
 * location set through the shadow LocationManager. The tests build the planning screen with the
 * extras the task map passes, then wait for each tab's fragment and its route text, since both
 * appear only after asynchronous work. Navigation is started by capturing the intent that the
 * planning screen's button fires and building that activity by hand. Spoken text from the shadowed
 * TextToSpeech shows when navigation starts, ends or stays silent. Most tests call deviceHere
 * before the screen opens; the no-location test leaves it out on purpose.
 */
package com.torvitix.paicha;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.route.DrivePath;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.torvitix.paicha.activity.investigation.InstallPositionActivity;
import com.torvitix.paicha.activity.investigation.NavigationByAmapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the task map's "导航" (started here with the extras the map passes): route plans on the four
 * tabs, then turn-by-turn navigation, with the device location set through Robolectric.
 */
public class NavigateToUnitTest extends AppTestBase {
    /**
     * Both location permissions, granted together or passed to onRequestPermissionsResult as the
     * permissions the screen asked for.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The simulated device position; the zoom test expects the my-location button to centre the
     * camera on exactly these values.
     */
    private static final double HERE_LAT = 39.9087;
    private static final double HERE_LON = 116.3975;
    /** The unit, as the map passes it: longitude first. */
    private static final String UNIT = 116.4274 + "," + 39.9031;

    /**
     * Feeds one GPS fix at HERE_LAT/HERE_LON to the shadow LocationManager, stamped with the
     * current wall-clock time; call it before opening a screen that needs a start point.
     */
    private void deviceHere() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(HERE_LAT);
        location.setLongitude(HERE_LON);
        location.setTime(System.currentTimeMillis());
        // Nothing receives a location in these tests unless this simulated fix is pushed through
        // the shadow.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private InstallPositionActivity openPositions() {
        // The destination is the UNIT string, and the station name is sent as extra_navtype; the
        // first test expects that name to reach tvInstallationSite.
        Intent intent = new Intent(app, InstallPositionActivity.class)
                .putExtra("extra_datas", UNIT).putExtra("extra_navtype", "东城区消防站");
        // setup() runs create, start and resume, so any permission request and route search the
        // screen makes on opening have already been issued.
        return Robolectric.buildActivity(InstallPositionActivity.class, intent).setup().get();
    }

    /** The tab's page, once it is shown. */
    private static View page(InstallPositionActivity screen, int tab) {
        ((SmartTabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(tab).performClick();
        // The assert checks that clicking the tab really switched the pager before the page is
        // read.
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(tab, pager.getCurrentItem());
        FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) pager.getAdapter();
        // The adapter can return no fragment, or a fragment that has no view yet, right after the
        // switch, so the helper polls until both exist.
        waitUntil(() -> adapter.getPage(tab) != null && adapter.getPage(tab).getView() != null);
        return adapter.getPage(tab).getView();
    }

    /** The planned route's time and length, once shown. */
    private static String routeInfo(View page) {
        TextView info = page.findViewById(R.id.tvInfo);
        // The route time and length are filled in only when a route search answers, so an empty
        // view means the plan is not ready yet.
        waitUntil(() -> info.length() > 0);
        return info.getText().toString();
    }

    private static AMap map(View page) {
        return ((TextureMapView) page.findViewById(R.id.map)).getMap();
    }

    private static int minutes(String info) {
        // Reads text such as 1小时5分钟(2.6公里) as 65 minutes, and 12分钟(2.6公里) as 12. Any other
        // distance or format fails the assert, so every tab must plan the same 2.6 km route.
        Matcher m = Pattern.compile("(?:(\\d+)小时)?(\\d+)分钟\\(2\\.6公里\\)").matcher(info);
        assertTrue(info, m.matches());
        return (m.group(1) == null ? 0 : Integer.parseInt(m.group(1)) * 60) + Integer.parseInt(m.group(2));
    }

    /**
     * The route text is awaited first because the navigation button only starts navigation once a
     * route exists. Without one it shows a toast instead, as the no-location test shows.
     * Robolectric records the started intent without launching it, so the navigation activity is
     * built from that intent.
     */
    private ActivityController<NavigationByAmapActivity> navigateFromTab(int tab) {
        InstallPositionActivity screen = openPositions();
        View page = page(screen, tab);
        routeInfo(page);
        page.findViewById(R.id.fabNavigation).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(NavigationByAmapActivity.class.getName(), started.getComponent().getClassName());
        // The planned DrivePath travels to navigation as a parcelable extra.
        assertTrue(started.getParcelableExtra("extra_data") instanceof DrivePath);
        return Robolectric.buildActivity(NavigationByAmapActivity.class, started).setup();
    }

    private static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // No TextToSpeech instance exists until the app creates one, so this returns an empty list
        // instead of failing.
        return tts == null ? new ArrayList<>() : shadowOf(tts).getSpokenTextList();
    }

    private static long starts() {
        // Each utterance that begins with 开始导航 counts as one start of navigation.
        return spoken().stream().filter(text -> text.startsWith("开始导航")).count();
    }

    private static String speed(NavigationByAmapActivity navigation) {
        return ((TextView) navigation.findViewById(R.id.tvSpeed)).getText().toString();
    }

    @Test
    public void afterTheLocationPermissionEachTabPlansARouteFromTheDevice() {
        // The fix comes before the screen opens so the route can start from the device.
        deviceHere();
        InstallPositionActivity screen = openPositions();
        // The screen asks for location with request code 10000. Robolectric does not deliver the
        // result itself, so the test grants the permissions and calls onRequestPermissionsResult
        // directly.
        assertEquals(10000, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(LOCATION);
        screen.onRequestPermissionsResult(10000, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("东城区消防站", ((TextView) screen.findViewById(R.id.tvInstallationSite)).getText().toString());

        // Only tabs 0 to 2 show a drive-style route with markers and steps; tab 3 is checked
        // separately as the bus list.
        int[] minutes = new int[3];
        for (int tab = 0; tab < 3; tab++) {
            View page = page(screen, tab);
            minutes[tab] = minutes(routeInfo(page));
            RecyclerView steps = page.findViewById(R.id.rvDetails);
            assertTrue(steps.getAdapter().getItemCount() > 0);
            List<String> shown = new ArrayList<>();
            for (Marker marker : map(page).getMapScreenMarkers()) {
                shown.add(marker.getTitle());
            }
            assertTrue(shown.toString(), shown.contains("起点") && shown.contains("终点"));
        }
        // The three tabs' plans must take strictly decreasing times, for example 20, 15 and 10
        // minutes.
        assertTrue(minutes[0] > minutes[1] && minutes[1] > minutes[2]);
    }

    @Test
    public void zoomButtonsAndMyLocationMoveTheCamera() {
        // Permission is granted before opening, so no request dialog is involved here.
        shadowOf(app).grantPermissions(LOCATION);
        deviceHere();
        View page = page(openPositions(), 0);
        routeInfo(page);
        AMap map = map(page);
        float zoom = map.getCameraPosition().zoom;

        // One zoom-in adds 0.5 and two zoom-outs take 1.0 off, leaving the camera 0.5 below where
        // it started.
        page.findViewById(R.id.btnZoomIn).performClick();
        assertEquals(zoom + 0.5f, map.getCameraPosition().zoom, 0.001);
        page.findViewById(R.id.btnZoomOut).performClick();
        page.findViewById(R.id.btnZoomOut).performClick();
        assertEquals(zoom - 0.5f, map.getCameraPosition().zoom, 0.001);
        // My-location resets the camera to zoom 15, centred on the simulated fix.
        page.findViewById(R.id.fabLocation).performClick();
        CameraPosition camera = map.getCameraPosition();
        assertEquals(15, camera.zoom, 0.001);
        assertEquals(HERE_LAT, camera.target.latitude, 1e-9);
        assertEquals(HERE_LON, camera.target.longitude, 1e-9);
    }

    @Test
    public void theBusTabListsTheBusRoutes() {
        shadowOf(app).grantPermissions(LOCATION);
        deviceHere();
        View page = page(openPositions(), 3);
        ListView list = page.findViewById(R.id.listView);
        // The bus list's adapter is set only when the bus search answers.
        waitUntil(() -> list.getAdapter() != null);

        // One plan is listed, titled 方案1, with its minutes and the same 2.6 km. The no-data view
        // stays hidden.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("方案1", ((TextView) row.findViewById(R.id.tvBusTitle)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvBusInfo)).getText().toString().matches("\\d+分钟 \\| 2\\.6公里"));
        assertEquals(View.GONE, page.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void navigationFollowsThePlannedRouteOnceAndStopsWhenLeft() {
        shadowOf(app).grantPermissions(LOCATION);
        deviceHere();
        // Tab 2 is used because its route text is ready once navigateFromTab returns.
        ActivityController<NavigationByAmapActivity> controller = navigateFromTab(2);
        NavigationByAmapActivity navigation = controller.get();
        // Before the looper advances no movement has happened, so the speed reads 0.
        assertEquals("驾驶 0 km/h", speed(navigation));

        // Three seconds of simulated time is enough for navigation to announce its start once and
        // report a non-zero speed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, starts());
        assertTrue(speed(navigation), speed(navigation).matches("驾驶 [1-9]\\d* km/h"));

        // back from another screen: the route is asked for again, from the same start to the same end
        controller.pause().resume();
        // The second start after resume shows that the route was requested and navigation began
        // again, without the activity finishing.
        ShadowLooper.idleMainLooper();
        assertFalse(navigation.isFinishing());
        assertEquals(2, starts());

        // The utterance count is taken before leaving, so any speech after back and destroy would
        // show up as growth.
        int said = spoken().size();
        navigation.onBackPressed();
        controller.pause().stop().destroy();
        // An hour of simulated time would let any leftover timers speak; the count must stay the
        // same and the TTS must be shut down.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertEquals(said, spoken().size());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void withoutAStartNavigationRunsFromTheDeviceToArrival() {
        deviceHere();
        // Only an end point is given, with a numeric extra_navtype, so the start must come from
        // the device fix.
        Intent intent = new Intent(app, NavigationByAmapActivity.class).putExtra("end", UNIT).putExtra("extra_navtype", 3);
        NavigationByAmapActivity navigation = Robolectric.buildActivity(NavigationByAmapActivity.class, intent).setup().get();

        // Idling a simulated hour lets the whole trip run; the last utterance must announce
        // arrival.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertEquals(1, starts());
        List<String> said = spoken();
        assertTrue(said.toString(), said.get(said.size() - 1).startsWith("到达目的地"));
        assertTrue(speed(navigation).startsWith("驾驶 "));
    }

    @Test
    public void withoutALocationThereIsNoRouteToNavigate() {
        // No deviceHere call, so no fix exists and no route can be planned.
        shadowOf(app).grantPermissions(LOCATION);
        InstallPositionActivity screen = openPositions();
        View page = page(screen, 0);
        ShadowLooper.idleMainLooper();

        page.findViewById(R.id.fabNavigation).performClick();
        // With no route the button shows 未找到路线 and starts no activity.
        assertEquals("未找到路线", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void navigationWithLocationServicesOffOffersTheSettings() {
        // Turning the GPS provider off before the activity is built makes it show the GPS dialog
        // during setup.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Intent intent = new Intent(app, NavigationByAmapActivity.class).putExtra("end", UNIT);
        NavigationByAmapActivity navigation = Robolectric.buildActivity(NavigationByAmapActivity.class, intent).setup().get();

        assertEquals("导航必须开启GPS开关，是否要打开？", message(dialog()));
        click(dialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the system location-source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(navigation).getNextStartedActivity().getAction());
    }
}
