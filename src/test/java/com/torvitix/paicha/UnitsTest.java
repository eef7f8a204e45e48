/*
 * Each test starts from task 1's unit list, opened after logging in and held open until the test
 * ends, then drives one screen reached from it or one request. The shared `listScreen` and `rows`
 * stay valid across a test, so a form opened from the list or built alongside it can finish and
 * the same open list is checked for the change. Results are then checked both on the list's rows
 * and in the backend's stored departments and check tasks.
 */
package com.torvitix.paicha;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvitix.paicha.activity.investigation.AddDepartmentActivity;
import com.torvitix.paicha.activity.investigation.AppealActivity;
import com.torvitix.paicha.activity.investigation.SelectedDepartmentsActivity;
import com.torvitix.paicha.util.cons.Urls;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.vo.ResData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * A task's units: the unit list the task map's menu opens (search, edit, removal request, appeal),
 * and a unit added from the task map's add button; both started with the extras the map passes.
 */
public class UnitsTest extends AppTestBase {
    /**
     * Built once per test in setup and destroyed in `closeTheList`. Every check on `rows` reads
     * this one instance, so changes made from other screens must reach it while it stays open.
     */
    private ActivityController<SelectedDepartmentsActivity> listScreen;
    private RecyclerView rows;

    @Before
    public void openTheUnitsOfTask1() {
        logIn("zhangsan", "Paicha123");
        listScreen = Robolectric.buildActivity(SelectedDepartmentsActivity.class,
                new Intent(app, SelectedDepartmentsActivity.class).putExtra("extra_data", task1())).setup();
        rows = listScreen.get().findViewById(R.id.recyclerView);
        // Every test starts from this two-row state. Positions 0 and 1 in the tests below refer to
        // these two units.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
    }

    @After
    public void closeTheList() {
        // Runs the activity through pause, stop and destroy, so the next test's setup builds a new
        // list rather than reusing this one.
        listScreen.pause().stop().destroy();
    }

    /**
     * Only the id is set. It is the one task field these screens receive from the tests.
     */
    private static EnforceCheckTaskVo task1() {
        EnforceCheckTaskVo task = new EnforceCheckTaskVo();
        task.setId(1L);
        return task;
    }

    private View row(int position, int id) {
        // A row may have no bound view holder until layout has run. So this waits for one first,
        // which keeps the lookup on the next line from returning null.
        waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        // Casts the found view, so it is used only with ids of text views.
        return ((TextView) row(position, id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theTasksUnitsShowTheCheckedFirstAndTheSearchFiltersByName() {
        assertEquals("东风百货商场", text(0, R.id.tv_name));
        assertEquals("阳光幼儿园", text(1, R.id.tv_name));

        type(listScreen.get(), R.id.etSearch, "阳光");
        // Advances the main looper two seconds, so work the search field posts on a delay can run
        // before waiting for the filtered count.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("阳光幼儿园", text(0, R.id.tv_name));
    }

    @Test
    public void anEditedUnitShowsItsNewNameInTheList() {
        row(1, R.id.tv_edit).performClick();
        AddDepartmentActivity form = next(listScreen.get(), AddDepartmentActivity.class);
        EditText name = form.findViewById(R.id.edName);
        // The form fills its fields after it opens. The spinner is read and the name changed only
        // once the loaded name shows.
        waitUntil(() -> "阳光幼儿园".equals(name.getText().toString()));
        assertEquals("学校幼儿园", ((Spinner) form.findViewById(R.id.spIndustryCategory)).getSelectedItem().toString());
        name.setText("阳光双语幼儿园");
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(form::isFinishing);
        // Count and name are checked in one wait: the edit must leave two rows and rename the one
        // at position 1.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2 && "阳光双语幼儿园".equals(text(1, R.id.tv_name)));
    }

    @Test
    public void aRemovalRequestShowsItsBadgeInPlaceOfTheActions() {
        row(1, R.id.tv_delete).performClick();
        waitUntil(() -> "删除申请待审核".equals(text(1, R.id.tvStateName)));
        // After the request, row 1 shows its pending badge container and hides its action menu.
        assertEquals(View.VISIBLE, row(1, R.id.ll_yishangchu).getVisibility());
        assertEquals(View.GONE, row(1, R.id.ll_menu).getVisibility());
    }

    @Test
    public void anAppealedUnitShowsAsAppealingBackInTheList() {
        row(0, R.id.tv_appeal).performClick();
        AppealActivity appeal = next(listScreen.get(), AppealActivity.class);
        // The appeal form opens with the unit's stored position already filled in.
        assertEquals("116.4039,39.9151", ((EditText) appeal.findViewById(R.id.edPosition)).getText().toString());
        type(appeal, R.id.edPosition, "116.4045,39.9160");
        type(appeal, R.id.edReason, "单位已搬到东风路对面");
        appeal.findViewById(R.id.btnSubmit).performClick();
        waitUntil(appeal::isFinishing);

        // Pausing and resuming the list gives it the chance to reload; the new state is only
        // awaited after that.
        listScreen.pause().resume();
        waitUntil(() -> "定位申诉中".equals(text(0, R.id.tvStateName)));
        // Unit 101 is the unit at row 0. The stored appeal position must be the edited one, not
        // the prefilled one.
        assertEquals("116.4045,39.9160", backend.store().find("departments", d -> d.getIntValue("id") == 101).getString("appealPosition"));
    }

    @Test
    public void anAppealPostedWithCommitDataAloneIsSent() {
        // Calls the HTTP helper straight at the appeal URL, skipping the screen. The body is the
        // JSON text and the fourth argument is null.
        ResData sent = OkHttpUtil.postOrPutResDataCommon(app, Urls.LOCAL_APPEAL,
                "{\"checkOrgId\":101,\"position\":\"116.4045,39.9160\",\"reason\":\"搬迁\"}", null, true);
        // The response message becomes the failure text if the code is not 201.
        assertEquals(sent.getMessage(), 201, sent.getCode());
        assertEquals("搬迁", backend.store().find("departments", d -> d.getIntValue("id") == 101).getString("appealReason"));
    }

    @Test
    public void aUnitAddedToTheTaskIsAssignedToTheUserAndTheOpenListShowsIt() {
        // Built apart from the open list, with the same task extra.
        AddDepartmentActivity form = Robolectric.buildActivity(AddDepartmentActivity.class,
                new Intent(app, AddDepartmentActivity.class).putExtra("extra_data", task1())).setup().get();
        Spinner area = form.findViewById(R.id.spArea), category = form.findViewById(R.id.spIndustryCategory);
        // Waits for all 5 categories to load, so `setSelection(4)` picks the last one; that is the
        // name checked as `industryCategoryName` below.
        waitUntil(() -> category.getCount() == 5);
        assertEquals("城东区", area.getSelectedItem().toString());
        type(form, R.id.edName, "城东小学");
        type(form, R.id.edAddress, "城东区学府路1号");
        type(form, R.id.edPosition, "113.2800,23.1400");
        category.setSelection(4);
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(form::isFinishing);

        // The list is never touched here, yet it must grow to 3 rows, with the new unit at
        // position 2.
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("城东小学", text(2, R.id.tv_name));
        JSONObject unit = backend.store().find("departments", d -> "城东小学".equals(d.getString("orgName")));
        assertEquals("学校幼儿园", unit.getString("industryCategoryName"));
        // Owner index 2 is the one after task 1's two existing owners. Its `orgId` must be the new
        // unit's id and its `checkUserId` 1.
        JSONObject owner = backend.store().find("checkTasks", t -> t.getIntValue("id") == 1).getJSONArray("owners").getJSONObject(2);
        assertEquals(unit.getLongValue("id"), owner.getLongValue("orgId"));
        assertEquals(1, owner.getIntValue("checkUserId"));
    }
}
