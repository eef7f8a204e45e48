/*
 * Tests the reports tab of the main screen against the stub backend while logged in as zhangsan,
 * with seed data that lists five documents at first. openReports sets the shared main, tab and
 * list fields, and every other helper reads them, so it must run before shows, text or type. The
 * list pages in 50-row pages and adds a load-more footer row after a full page, so expected counts
 * include that row. Filter fields and the date picker change the query; type advances the main
 * looper so that work posted with a delay has run before the list is checked. The last test saves
 * a check offline from the check form and then submits it from this tab's 离线录入.
 */
package com.torvitix.paicha;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvitix.paicha.activity.MainActivity;
import com.torvitix.paicha.activity.fragment.ReportFragment;
import com.torvitix.paicha.activity.investigation.InvestigationDepartmentsActivity;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reports tab of the main screen: the org's check documents, their filters and paging, and 离线录入. */
public class ReportsTest extends AppTestBase {
    /**
     * Set by openReports and shared by the helpers and tests; it stays null until openReports
     * runs.
     */
    private MainActivity main;
    private View tab;
    private RecyclerView list;

    /** The reports tab of the main screen. */
    static View reportsTab(MainActivity main) {
        // The tab is found by fragment type, since MainActivity holds several fragments. It is
        // package-private so other tests can reach the same tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no reports tab");
    }

    @Before
    public void logInAsZhangsan() {
        logIn("zhangsan", "Paicha123");
    }

    private void openReports() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = reportsTab(main);
        list = tab.findViewById(R.id.recyclerView);
    }

    private void shows(int rows) {
        // The expected count includes the load-more footer whenever a full page of 50 is shown.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    private String text(int position, int id) {
        // A row's view holder exists only once that position has been laid out, so the helper
        // waits for it before reading the view.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) tab.findViewById(id)).setText(text);
        // Two simulated seconds pass on the main looper so that work the text change posts with a
        // delay has run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void documentsShowNewestFirstAndLoadMoreBringsThePageAfterAFullOne() {
        // Fifty extra documents, all older than the seed ones, so the newest seed document stays
        // first.
        for (int i = 0; i < 50; i++) {
            backend.store().insert("checkDocs", JSON.parseObject("{\"taskId\":1,\"orgId\":10,\"ownerOrgId\":101,"
                    + "\"operatorUserId\":1,\"checkType\":\"0\",\"score\":\"95\",\"createTime\":\"-50\"}"));
        }
        openReports();
        // 50 rows and the load-more footer
        shows(51);
        assertEquals("阳光幼儿园", text(0, R.id.tvOrgName));
        assertEquals("李四", text(0, R.id.tvUserName));
        assertEquals("100", text(0, R.id.tvSore));
        assertEquals("排查时间：", text(0, R.id.time));
        // Scrolling to the footer loads the next page. It holds the remaining 5 documents, which
        // is less than a full page, so no footer follows and the list settles at 55.
        list.scrollToPosition(50);
        shows(55);
    }

    @Test
    public void unitOperatorAndDateFiltersNarrowTheListAndNoMatchLeavesItEmpty() {
        openReports();
        // The five seed documents, fewer than a page, so no footer.
        shows(5);
        type(R.id.etOrgName, "阳光");
        // Each filter narrows the list further: 5 to 2 by unit name, then 2 to 1 by operator.
        shows(2);
        type(R.id.etUserName, "张三");
        shows(1);
        assertEquals("60", text(0, R.id.tvSore));

        tab.findViewById(R.id.ivDate).performClick();
        // the picker's 确定, on today
        ((ViewGroup) dialog().findViewById(R.id.tvTitle).getParent()).getChildAt(2).performClick();
        shows(0);
        // The refresh must have finished before the toast check, so that an empty-result toast
        // would already have appeared.
        waitUntil(() -> !((ImprovedSwipeLayout) tab.findViewById(R.id.swipeLayout)).isRefreshing());
        assertNull(ShadowToast.getLatestToast());
        tab.findViewById(R.id.ivDate).performClick();
        // Clicking the picker title clears the date, and the list returns to the one row the other
        // two filters still match.
        dialog().findViewById(R.id.tvTitle).performClick();
        shows(1);
    }

    @Test
    public void offlineEntryWithNoOfflineReportSaysSo() {
        openReports();
        tab.findViewById(R.id.off_line).performClick();
        assertEquals("暂无离线报告待提交。", toast());
        // No offline report exists, so the tab only shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aCheckSavedOfflineIsEnteredFromTheTabAndItsDocumentThenShowsThere() {
        // Fetches task 1 straight from the stub backend so the check form gets the same task
        // object the task list would pass.
        String tasks = OkHttpUtil.getResDataCommon(app, "http://server.example/ecw/enforce_check_tasks/list", "{\"checkOrgId\":10}").getData();
        EnforceCheckTaskVo task1 = JSON.parseArray(tasks, EnforceCheckTaskVo.class).get(0);
        ActivityController<InvestigationDepartmentsActivity> check = Robolectric.buildActivity(InvestigationDepartmentsActivity.class,
                new Intent(app, InvestigationDepartmentsActivity.class).putExtra("extra_data", task1).putExtra("org_id", "102")).setup();
        InvestigationDepartmentsActivity form = check.get();
        RecyclerView items = form.findViewById(R.id.recyclerView);
        // Wait for the form's five check items before saving, so the save has content.
        waitUntil(() -> items.getAdapter().getItemCount() == 5);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Clearing the active network makes the save store the check offline. The form still
        // finishes, and the network is restored before the tab is opened.
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(form.isFinishing());
        shadowOf(network).setActiveNetworkInfo(online);

        openReports();
        type(R.id.etOrgName, "阳光");
        shows(2);
        tab.findViewById(R.id.off_line).performClick();
        Intent entry = shadowOf(main).getNextStartedActivity();
        // The tab starts the offline entry with key_type off_line, and the entry's title shows the
        // task name.
        assertEquals("off_line", entry.getStringExtra("key_type"));
        ActivityController<InvestigationDepartmentsActivity> entered = Robolectric.buildActivity(InvestigationDepartmentsActivity.class, entry).setup();
        InvestigationDepartmentsActivity offline = entered.get();
        assertEquals("春季消防安全大排查", offline.getSupportActionBar().getTitle().toString());
        shadowOf(offline).clickMenuItem(R.id.action_save);
        // This second save runs online and submits the stored check, finishing the entry activity.
        waitUntil(offline::isFinishing);

        ((ImprovedSwipeLayout) tab.findViewById(R.id.swipeLayout)).autoRefresh();
        shows(3);
        // The new document is found in the backend store by task 1 and unit 102, and its operator
        // must be user 1.
        JSONObject doc = backend.store().find("checkDocs", d -> d.getLongValue("taskId") == 1 && d.getLongValue("ownerOrgId") == 102);
        assertEquals(1L, doc.getLongValue("operatorUserId"));
        // Both controllers are destroyed at the end so the two check activities do not outlive the
        // test.
        check.destroy();
        entered.destroy();
    }
}
