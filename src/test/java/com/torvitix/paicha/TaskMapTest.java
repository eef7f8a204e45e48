/*
 * Opens the task map, ExerciseDetailsActivity, with a task fetched from the same list request the
 * task list uses and a key_type, then waits until the unit count label fills in. Helpers read the
 * three tab labels, the titles of the AMap markers on screen, and the ranking rows. Each test
 * starts from openTask and then follows the screens it launches through started(). The tests cover
 * tab counts and markers, searching, help dialogs, the menu, adding and checking units, opening
 * documents, camera placement and navigation.
 */
package com.torvitix.paicha;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.torvitix.paicha.activity.WebviewActivity;
import com.torvitix.paicha.activity.investigation.AddDepartmentActivity;
import com.torvitix.paicha.activity.investigation.ExerciseDetailsActivity;
import com.torvitix.paicha.activity.investigation.InstallPositionActivity;
import com.torvitix.paicha.activity.investigation.InvestigationDepartmentsActivity;
import com.torvitix.paicha.activity.investigation.InvestigationOrderActivity;
import com.torvitix.paicha.activity.investigation.SelectedDepartmentsActivity;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task map of a task (started with the extras the task list passes) against the stub backend.
 * Task 1: unit 101 东风百货商场 checked today (document 1, 70), unit 102 阳光幼儿园 unassigned;
 * task 4 (ended): unit 101 checked two days ago (document 3).
 */
public class TaskMapTest extends AppTestBase {
    /**
     * Replaced by every openTask call, so a test that opens two tasks works with the second one
     * afterwards.
     */
    private ExerciseDetailsActivity map;

    @Before
    public void logInAsZhangsan() {
        logIn("zhangsan", "Paicha123");
    }

    /** The task map of a task as the task list gives it; key_type = the activeState of the list showing it. */
    private void openTask(long id, int activeState) {
        // Parses the list response for org 10 into task objects and keeps the one with this id;
        // get() throws if no task has it.
        EnforceCheckTaskVo task = JSON.parseArray(OkHttpUtil.getResDataCommon(app, "http://ecw.example/ecw/enforce_check_tasks/list",
                "{\"checkOrgId\":10}").getData(), EnforceCheckTaskVo.class).stream().filter(t -> t.getId() == id).findFirst().get();
        map = open(ExerciseDetailsActivity.class,
                new Intent(app, ExerciseDetailsActivity.class).putExtra("extra_data", task).putExtra("key_type", activeState));
        // The label begins with "单位：" once the units have loaded, so the tests never read an empty
        // map.
        waitUntil(() -> text(R.id.tv_company_count).startsWith("单位："));
    }

    /** Opens the screen that the screen started. */
    private <T extends Activity> T started(Activity from, Class<T> screen) {
        // Checks the launched class before opening it with the same intent, so the new screen gets
        // exactly the extras the map passed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private void waitForTabs(String principal, String toCheck, String checked) {
        // Waits until all three tab labels match at once, because their counts arrive
        // asynchronously.
        waitUntil(() -> text(R.id.tv_principal).equals(principal) && text(R.id.tv_daipaicha).equals(toCheck) && text(R.id.tv_yipaicha).equals(checked));
    }

    private AMap amap() {
        return ((TextureMapView) map.findViewById(R.id.map)).getMap();
    }

    private List<String> markers() {
        // Marker titles come in the order getMapScreenMarkers returns them, which the tests
        // compare against expected lists.
        return amap().getMapScreenMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
    }

    private static View row(RecyclerView list, int position, int id) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private View ranking(int position, int id) {
        return row(map.findViewById(R.id.recyclerView), position, id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void tab(int id, String firstUnit) {
        map.findViewById(id).performClick();
        // Waits until the first marker is the expected unit; an empty tab never satisfies this, so
        // the 待排查 click below is waited on differently.
        waitUntil(() -> markers().size() > 0 && markers().get(0).equals(firstUnit));
    }

    @Test
    public void theTabsShowTheirCountsAndTheSelectedTabsUnitsOnTheMapAndInTheRanking() {
        openTask(1, 1);
        // Task 1 opens on the unassigned tab, showing only 阳光幼儿园 on the map and in the ranking.
        waitForTabs("无指派(1)", "待排查(0)", "已排查(1)");
        assertEquals(Collections.singletonList("阳光幼儿园"), markers());
        assertEquals("阳光幼儿园", text(ranking(0, R.id.tv_one_name)));

        tab(R.id.tv_yipaicha, "东风百货商场");
        // The checked unit's score of 70 shows both in its ranking row and in the tv_sort view.
        assertEquals("70", text(ranking(0, R.id.tv_sort)));
        assertEquals("70", text(R.id.tv_sort));
        map.findViewById(R.id.tv_daipaicha).performClick();
        // An empty tab clears the markers, sets the count to 0 and raises a toast.
        waitUntil(() -> markers().isEmpty() && "单位：0".equals(text(R.id.tv_company_count)));
        assertEquals("没有单位数据", toast());
    }

    @Test
    public void aSearchedUnitIsListedAndPickingItMovesTheCameraToIt() {
        openTask(1, 1);
        // the user pans the map away from the units
        amap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(23.13, 113.26), 10, 0, 0)));
        ((EditText) map.findViewById(R.id.etSearch)).setText("阳光");
        RecyclerView found = map.findViewById(R.id.recycler_search);
        waitUntil(() -> map.findViewById(R.id.card_search).getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
        row(found, 0, R.id.ll_item).performClick();
        assertEquals(View.GONE, map.findViewById(R.id.card_search).getVisibility());
        LatLng target = amap().getCameraPosition().target;
        // The unit's stored position is "lng,lat", here 116.3910 and 39.9042, compared within
        // 1e-9.
        assertEquals(39.9042, target.latitude, 1e-9);
        assertEquals(116.3910, target.longitude, 1e-9);
    }

    @Test
    public void theQuestionMarksExplainTheirTabs() {
        openTask(1, 1);
        int[] icons = {R.id.ivWen1, R.id.ivWen2, R.id.ivWen3};
        String[] titles = {"无指派", "待排查", "已排查"};
        for (int i = 0; i < icons.length; i++) {
            map.findViewById(icons[i]).performClick();
            // Each help icon opens a dialog titled after its tab, and tvKnow closes it.
            assertEquals(titles[i], ((TextView) dialog().findViewById(R.id.tvDialogTitle)).getText().toString());
            dialog().findViewById(R.id.tvKnow).performClick();
        }
        // dialog() still gives the last dialog shown, the one for 已排查.
        assertEquals("当前活动下该账号已完成排查的单位", ((TextView) dialog().findViewById(R.id.tvDialogMessage)).getText().toString());
    }

    @Test
    public void theMenusUnitOpensTheTasksUnitList() {
        openTask(1, 1);
        // The unit menu item opens SelectedDepartmentsActivity listing the task's two units.
        shadowOf(map).clickMenuItem(R.id.action_company);
        SelectedDepartmentsActivity units = started(map, SelectedDepartmentsActivity.class);
        RecyclerView rows = units.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aUnitAddedWithTheAddButtonRefreshesTheTaskMap() {
        openTask(1, 1);
        waitForTabs("无指派(1)", "待排查(0)", "已排查(1)");
        map.findViewById(R.id.iv_add).performClick();
        AddDepartmentActivity form = started(map, AddDepartmentActivity.class);
        Spinner category = form.findViewById(R.id.spIndustryCategory);
        // Waits for the five categories to load before filling in the form, so the submit has a
        // category to send.
        waitUntil(() -> category.getCount() == 5);
        ((EditText) form.findViewById(R.id.edName)).setText("城东小学");
        ((EditText) form.findViewById(R.id.edPosition)).setText("116.3950,39.9100");
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(form::isFinishing);
        // The added unit counts as to-check, so 待排查 goes from 0 to 1 while the other counts stay
        // the same.
        waitForTabs("无指派(1)", "待排查(1)", "已排查(1)");
    }

    @Test
    public void aUnitCheckedFromTheMapMovesToCheckedWithItsScore() {
        openTask(1, 1);
        // The first ranking row is the unassigned 阳光幼儿园, which opens the check form.
        ranking(0, R.id.ll_one_company).performClick();
        InvestigationDepartmentsActivity form = started(map, InvestigationDepartmentsActivity.class);
        RecyclerView groups = form.findViewById(R.id.recyclerView);
        waitUntil(() -> groups.getAdapter().getItemCount() == 5);
        row(groups, 0, R.id.ll_head).performClick();
        // Idling lets the expanded group bind its nested item list before the first item is marked
        // unqualified.
        ShadowLooper.idleMainLooper();
        row((RecyclerView) row(groups, 0, R.id.recyclerView), 0, R.id.tvUnQualified).performClick();
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitUntil(form::isFinishing);

        // After saving, both units are checked, and 阳光幼儿园 ranks first with 80 ahead of 东风百货商场.
        waitForTabs("无指派(0)", "待排查(0)", "已排查(2)");
        tab(R.id.tv_yipaicha, "阳光幼儿园");
        assertEquals(Arrays.asList("阳光幼儿园", "东风百货商场"), markers());
        assertEquals("80", text(ranking(0, R.id.tv_sort)));
        assertEquals("东风百货商场", text(ranking(1, R.id.tv_one_name)));
    }

    @Test
    public void todaysDocumentOpensForEditingAndAnOlderOneAsTheReport() {
        openTask(1, 1);
        tab(R.id.tv_yipaicha, "东风百货商场");
        // Today's document of task 1 opens InvestigationOrderActivity for editing with document id
        // "1".
        ranking(0, R.id.image).performClick();
        Intent edit = shadowOf(map).getNextStartedActivity();
        assertEquals(InvestigationOrderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("extra_data_id"));

        // Task 4 is opened with key_type 2, and its older document opens as a web report.
        openTask(4, 2);
        tab(R.id.tv_yipaicha, "东风百货商场");
        ranking(0, R.id.image).performClick();
        Intent report = shadowOf(map).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), report.getComponent().getClassName());
        // The trailing "&" makes the check match id 3 exactly rather than a longer id such as 30.
        assertTrue(report.getStringExtra("key_url"), report.getStringExtra("key_url").contains("ecdId=3&"));
    }

    @Test
    public void unitsOutsideTheMapsStartingViewGetTheCameraAndTheInfoWindow() {
        // 阳光幼儿园 lies in Guangzhou, far from where the map starts
        backend.store().find("departments", d -> d.getIntValue("id") == 102).put("position", "113.2644,23.1291");
        openTask(1, 1);
        assertEquals(23.1291, amap().getCameraPosition().target.latitude, 1e-9);
        assertEquals("阳光幼儿园", text(R.id.tv_name));
    }

    @Test
    public void theInfoWindowsNavigationPlansTheRouteToTheUnit() {
        openTask(1, 1);
        assertEquals("阳光幼儿园", text(R.id.tv_name));
        // Navigation passes the unit's "lng,lat" as doubles formatted back to text, so 116.3910
        // becomes "116.391", along with the unit's name.
        map.findViewById(R.id.tv_daohan).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(InstallPositionActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("116.391,39.9042", route.getStringExtra("extra_datas"));
        assertEquals("阳光幼儿园", route.getStringExtra("extra_navtype"));
    }
}
