/*
 * Exercises the standards tab of the main screen in Robolectric after logging in as zhangsan.
 * standardsTab builds MainActivity, stores it in main for later next() calls, and returns the
 * StandardFragment's view. The tests read rows through text(), which waits until the row is bound.
 * They cover the task list with its template names and the search filter, a task's detail screen
 * with its accordion of groups, and paging with refresh.
 */
package com.torvitix.paicha;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvitix.paicha.activity.MainActivity;
import com.torvitix.paicha.activity.fragment.StandardFragment;
import com.torvitix.paicha.activity.standard.StandardDetailActivity;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The standards tab: tasks with their templates, search, a template's groups, and paging. */
public class StandardsTest extends AppTestBase {

    /**
     * Set only by standardsTab, so every test must call standardsTab before anything that uses
     * main, such as next(main, ...).
     */
    private MainActivity main;

    private View standardsTab() {
        logIn("zhangsan", "Paicha123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only fragments already attached to the activity are searched; if none is a
        // StandardFragment, the AssertionError below fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StandardFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no standards tab");
    }

    private static RecyclerView list(View screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null until the row is bound and laid out, so
        // the test waits before dereferencing it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void search(View tab, String text) {
        ((EditText) tab.findViewById(R.id.etSearch)).setText(text);
        // Runs the main-looper tasks due within the next two seconds, so any delayed reaction to
        // the text change fires before the test checks the list.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void tasksShowWithTheirTemplatesAndASearchByTemplateNameFilters() {
        View tab = standardsTab();
        RecyclerView list = list(tab);
        // The seeded account shows five tasks; waiting on the count lets the asynchronous load
        // finish first.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("春季消防安全大排查", text(list, 0, R.id.tv_name));
        assertEquals("人员密集场所排查标准", text(list, 0, R.id.tv_templateName));

        search(tab, "校园安全");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("校园周边安全排查", text(list, 0, R.id.tv_name));

        search(tab, "没有这个标准");
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // An empty result must still end the refresh spinner; the toast check below then confirms
        // that an empty search is not reported as an error.
        waitUntil(() -> !((ImprovedSwipeLayout) tab.findViewById(R.id.swipeLayout)).isRefreshing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(qualifiers = "h1200dp") // room for both groups with one open
    public void aTaskOpensItsTemplateWithOneGroupOpenAtATime() {
        RecyclerView list = list(standardsTab());
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        StandardDetailActivity detail = next(main, StandardDetailActivity.class);
        assertEquals("春季消防安全大排查", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        RecyclerView groups = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> groups.getAdapter().getItemCount() == 2);
        assertEquals("消防安全", text(groups, 0, R.id.tvMajorName));
        assertEquals("40分", text(groups, 0, R.id.tvTotalScore));
        assertEquals("2", text(groups, 0, R.id.tvCount));
        // Both groups start collapsed; the two flags are checked against rows 0 and 1 in order.
        waitUntilOpen(groups, false, false);

        // Tapping a collapsed head opens it; tapping head 1 afterwards must close group 0, and a
        // second tap on head 1 closes it again.
        tapHead(groups, 0);
        waitUntilOpen(groups, true, false);
        // Each group row holds its own nested RecyclerView of items, found inside the bound row's
        // view.
        RecyclerView items = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        assertEquals("安全出口畅通", text(items, 0, R.id.tv_name));
        assertEquals("清理通道内杂物，营业期间不得锁闭出口", text(items, 0, R.id.tv_suggestion));
        tapHead(groups, 1);
        waitUntilOpen(groups, false, true);
        tapHead(groups, 1);
        waitUntilOpen(groups, false, false);
    }

    private static void tapHead(RecyclerView groups, int position) {
        groups.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_head).performClick();
    }

    /**
     * Polls until the ll_content visibility of each row i equals open[i]; the number of flags sets
     * how many rows are checked, and an unbound row counts as a mismatch. Example: (true, false)
     * passes only when row 0 is expanded and row 1 is not.
     */
    private static void waitUntilOpen(RecyclerView groups, boolean... open) {
        waitUntil(() -> {
            for (int i = 0; i < open.length; i++) {
                RecyclerView.ViewHolder row = groups.findViewHolderForAdapterPosition(i);
                if (row == null || (row.itemView.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE) != open[i]) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void loadMoreStopsAtAShortPageAndRefreshReloadsAllPagesShown() {
        // Sixty tasks plus the five seeded ones make 65, which is more than the 50-row first page.
        for (int i = 0; i < 60; i++) {
            addTask("批量排查" + i);
        }
        View tab = standardsTab();
        RecyclerView list = list(tab);
        // 50 rows and the load-more footer
        waitUntil(() -> list.getAdapter().getItemCount() == 51);

        // Scrolling to the footer loads the second page of 15 rows, giving 65 rows; since the
        // count is 65 rather than 66, the footer is gone.
        list.scrollToPosition(50);
        waitUntil(() -> list.getAdapter().getItemCount() == 65);
        // Records the request count, so the scroll below must not fetch again once a short page
        // has ended paging.
        int requests = backend.requests();
        list.scrollToPosition(64);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(requests, backend.requests());

        // After one more task is added, a refresh must reload both pages shown: 66 rows and no
        // footer.
        addTask("新增排查");
        ((ImprovedSwipeLayout) tab.findViewById(R.id.swipeLayout)).autoRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 66);
        assertFalse(((ImprovedSwipeLayout) tab.findViewById(R.id.swipeLayout)).isRefreshing());
    }

    /**
     * Inserts a check task for org 10 with checkType "0" and template 1, so it lands in the list
     * this account sees.
     */
    private void addTask(String name) {
        JSONObject task = new JSONObject();
        task.put("name", name);
        task.put("checkOrgId", 10);
        task.put("templateId", 1);
        task.put("checkType", "0");
        task.put("activeState", 1);
        task.put("beginTime", "0");
        task.put("endTime", "30");
        task.put("owners", new JSONArray());
        backend.store().insert("checkTasks", task);
    }
}
