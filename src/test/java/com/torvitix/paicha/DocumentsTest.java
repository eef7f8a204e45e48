/*
 * Each test starts from openTheDocuments, which logs in, finds the launcher entry whose target is
 * InvestigationActivity, opens the screen with that intent and waits for the five seed documents.
 * The tests then click the screen's views and check the adapter, the intents it starts, the fake
 * backend's store, toasts and dialogs. The helpers wrap RecyclerView access: shows waits for an
 * item count, row waits for a bound view holder before it reads a child view, and started reads
 * the next started activity. The screen and list fields are set again before every test.
 */
package com.torvitix.paicha;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvitix.paicha.activity.FirstActivity;
import com.torvitix.paicha.activity.MineActivity;
import com.torvitix.paicha.activity.WebviewActivity;
import com.torvitix.paicha.activity.investigation.DeleteDepartmentsActivity;
import com.torvitix.paicha.activity.investigation.InvestigationActivity;
import com.torvitix.paicha.activity.investigation.InvestigationOrderActivity;
import com.torvitix.paicha.activity.investigation.SelectedDepartmentsActivity;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The documents screen (InvestigationActivity, started from its launcher entry) with
 * its search, date filter, sort and paging, the screens it opens, and its unit delete screen.
 */
@Config(qualifiers = "h1200dp") // room for all five documents
public class DocumentsTest extends AppTestBase {
    /**
     * Set by openTheDocuments before each test, and read by the tests and by started.
     */
    private InvestigationActivity screen;
    private RecyclerView list;

    @Before
    public void openTheDocuments() {
        logIn("zhangsan", "Paicha123");
        // Restricted to the app's package, this query lists each activity with a MAIN/LAUNCHER
        // filter. The loop keeps the one whose class is InvestigationActivity, so the test fails
        // at assertNotNull if the manifest drops that entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        Intent entry = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.equals(InvestigationActivity.class.getName())) {
                // The copy keeps the launcher action, category and package and adds the explicit
                // component, so the screen receives the same action and category as a start from
                // its own entry.
                entry = new Intent(launcher).setClassName(app, info.activityInfo.name);
            }
        }
        assertNotNull(entry);
        // the app's own launch stays the splash
        assertEquals(FirstActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        // The screen is opened with the launcher-built intent rather than a plain one, so its
        // start path is the one a user's tap on that entry takes.
        screen = open(InvestigationActivity.class, entry);
        list = screen.findViewById(R.id.recyclerView);
        // The h1200dp qualifier gives the list enough height to lay out all five rows, which row
        // relies on when it reads positions up to 4.
        shows(list, 5);
    }

    /**
     * This counts adapter items, not child views, so a load-more footer counts too: 50 rows read
     * as 51 in the paging test.
     */
    private static void shows(RecyclerView list, int rows) {
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    /**
     * findViewHolderForAdapterPosition returns null until that position is laid out, so the wait
     * comes before the lookup by id; a position that never gets laid out keeps the wait going.
     */
    private static View row(RecyclerView list, int position, int id) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    /**
     * After the text is set, the main looper runs two seconds of clock time, so work the text
     * change posts with a delay of up to that long has run before the caller checks the list.
     */
    private static void type(View screen, String text) {
        ((EditText) screen.findViewById(R.id.etSearch)).setText(text);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * When nothing was started, this returns an empty Intent instead of null, so the caller's
     * assertion on the component or an extra is the step that fails.
     */
    private Intent started() {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? new Intent() : intent;
    }

    @Test
    public void documentsShowNewestFirstAndTheSortTurnsTheOrder() {
        // Row 0 is the newest seed document; its create time matches today's date as DateUtil
        // formats it.
        assertEquals("阳光幼儿园", text(list, 0, R.id.tvOwnerOrgName));
        assertEquals("学校幼儿园", text(list, 0, R.id.tvIndustryCategoryName));
        assertEquals("李四", text(list, 0, R.id.tvOperatorUserName));
        assertEquals(DateUtil.getCurrDate(), text(list, 0, R.id.tvCreateTime));
        assertEquals("复查时间：", text(list, 2, R.id.tvLeaderTitle));

        // One click on llSort turns the order, so the operator at the top moves to position 4. The
        // wait covers the reload.
        screen.findViewById(R.id.llSort).performClick();
        waitUntil(() -> "张三".equals(text(list, 0, R.id.tvOperatorUserName)));
        assertEquals("李四", text(list, 4, R.id.tvOperatorUserName));
    }

    @Test
    public void theSearchByOperatorAndTheDateFilterNarrowTheList() {
        // The search is by operator name; two of the five seed documents match it.
        type(screen.getWindow().getDecorView(), "李四");
        shows(list, 2);
        screen.findViewById(R.id.ivDate).performClick();
        // the picker's 确定, on today
        ((ViewGroup) dialog().findViewById(R.id.tvTitle).getParent()).getChildAt(2).performClick();
        shows(list, 1);
        assertEquals(DateUtil.getCurrDate(), ((TextView) screen.findViewById(R.id.tv_createTime)).getText().toString());
        screen.findViewById(R.id.ivDate).performClick();
        // A click on the picker's tvTitle drops the date filter: the list returns to the two
        // search matches and the date label empties.
        dialog().findViewById(R.id.tvTitle).performClick();
        shows(list, 2);
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_createTime)).getText().toString());
    }

    @Test
    public void aRefreshShowsNewDocumentsAndLoadMoreBringsThePageAfterAFullOne() {
        for (int i = 0; i < 50; i++) {
            // Fifty more documents are added to the store before the refresh, so the list holds 55
            // in all with the five seed ones.
            backend.store().insert("checkDocs", JSON.parseObject("{\"taskId\":1,\"orgId\":10,\"ownerOrgId\":101,"
                    + "\"operatorUserId\":1,\"checkType\":\"0\",\"score\":\"95\",\"createTime\":\"-50\"}"));
        }
        ((ImprovedSwipeLayout) screen.findViewById(R.id.swipeLayout)).autoRefresh();
        // 50 rows and the load-more footer
        shows(list, 51);
        // Position 50 is the footer; reaching it asks for the next page. The remaining five
        // arrive, and a count of exactly 55 means no footer follows a page shorter than a full
        // one.
        list.scrollToPosition(50);
        shows(list, 55);
    }

    @Test
    public void anOlderDocumentOpensItsReportAndTodaysOpensForEditing() {
        // Row 2 is older than today, so its edit icon is gone and a tap on the row opens the
        // report in the web view, with the document id 4 in the URL.
        assertEquals(View.GONE, row(list, 2, R.id.ivEdit).getVisibility());
        row(list, 2, R.id.llItemView).performClick();
        Intent report = started();
        assertEquals(WebviewActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("key_url").contains("ecdId=4&"));

        // Today's row keeps the edit icon, and the icon opens the order screen with the document
        // id passed as the string "2".
        row(list, 0, R.id.ivEdit).performClick();
        Intent edit = started();
        assertEquals(InvestigationOrderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("extra_data_id"));
    }

    /**
     * EventBus posts a SubscriberExceptionEvent when a subscriber method throws. This class
     * collects them so a test can assert that none happened. EventBus calls only public subscriber
     * methods, so both the class and the method are public.
     */
    public static class BusFailures {
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }

    @Test
    public void aSaveHeldByTheBusReachesAScreenOpenedAfterItWithoutFailing() {
        // The collector is registered before the post, so a failure while the held event is
        // delivered is recorded.
        BusFailures failures = new BusFailures();
        EventBus.getDefault().register(failures);
        // A sticky event stays on the bus and is handed to subscribers that register later, such
        // as the second screen opened with the same intent.
        EventBus.getDefault().postSticky(new MessageEvent("doc_save"));
        InvestigationActivity again = open(InvestigationActivity.class, screen.getIntent());
        shows(again.findViewById(R.id.recyclerView), 5);
        // An empty list means no subscriber threw while it handled the held save event.
        assertEquals(Collections.emptyList(), failures.seen);
    }

    @Test
    public void theButtonsOpenMineAndTheUnitList() {
        screen.findViewById(R.id.tvMine).performClick();
        assertEquals(MineActivity.class.getName(), started().getComponent().getClassName());
        screen.findViewById(R.id.llStart).performClick();
        assertEquals(SelectedDepartmentsActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backTwiceEndsTheApp() {
        // The first press only shows the exit hint toast; the screen stays open.
        screen.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(screen.isFinishing());

        // the second press kills the app's process and exits the VM: the test's VM refuses to exit
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so the app's own work and the later
            // setSecurityManager(null) are allowed.
            @Override
            public void checkPermission(Permission perm) {
            }

            // The exit is turned into a SecurityException, so the test VM keeps running.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // The finally block removes the manager whether or not the press throws, so later tests
        // run without it.
        try {
            screen.onBackPressed();
        } finally {
            System.setSecurityManager(null);
        }
        // Under Robolectric, ShadowProcess records the kill instead of ending the process, so the
        // test can assert it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDeleteScreenSearchesTheUnitsAndADeletedUnitLeavesTheList() {
        // The delete screen lists two units. The search narrows them to one, and its delete button
        // removes it from the list and, through the backend, from the departments store (id 102).
        screen.findViewById(R.id.iv_delete).performClick();
        DeleteDepartmentsActivity units = next(screen, DeleteDepartmentsActivity.class);
        RecyclerView rows = units.findViewById(R.id.recyclerView);
        shows(rows, 2);
        type(units.getWindow().getDecorView(), "阳光");
        shows(rows, 1);
        assertEquals("阳光幼儿园", text(rows, 0, R.id.tv_name));

        row(rows, 0, R.id.tv_delete).performClick();
        shows(rows, 0);
        assertNull(backend.store().find("departments", d -> d.getIntValue("id") == 102));
    }
}
