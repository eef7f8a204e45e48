/*
 * Drives the three task-list pages of MainActivity's ViewPager after logging in as zhangsan.
 * open() creates the main activity once per test, then points tab and list at the page with the
 * given title. shows() and row() wait for the asynchronous loads. The tests cover state lists and
 * search, sort and date filter, paging and refresh, the row buttons and the extras they pass, and
 * reloads triggered by EventBus messages.
 */
package com.torvitix.paicha;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.torvitix.paicha.activity.MainActivity;
import com.torvitix.paicha.activity.investigation.ExerciseDetailsActivity;
import com.torvitix.paicha.activity.investigation.ReviewActivity;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three task list tabs of the main screen (未开始, 进行中, 已接收): the org's check tasks (checkType "0") in that
 * state, newest begin first. In progress: 校园周边安全排查 (began 5 days ago), 春季消防安全大排查 (10 days ago, with a review).
 */
public class TaskListTest extends AppTestBase {
    /**
     * main is shared by every open() call in a test, so switching tabs reuses one activity; tab
     * and list are rebound on each open().
     */
    private MainActivity main;
    private View tab;
    private RecyclerView list;

    @Before
    public void logInAsZhangsan() {
        logIn("zhangsan", "Paicha123");
    }

    /** The page of the main screen's tab with that title. */
    static View tab(MainActivity main, String title) {
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            // getPageTitle returns a CharSequence, hence contentEquals rather than equals.
            if (title.contentEquals(pages.getPageTitle(i))) {
                return pages.getPage(i).getView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private void open(String title) {
        // Only the first call in a test opens the activity; later calls just switch pages.
        if (main == null) {
            main = open(MainActivity.class, null);
        }
        tab = tab(main, title);
        list = tab.findViewById(R.id.recyclerView);
    }

    private void shows(int rows) {
        // The adapter count includes the load-more row when one is shown.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    private View row(int position, int id) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String name(int position) {
        return ((TextView) row(position, R.id.tvName)).getText().toString();
    }

    private void addTask(String name, int activeState, String begin) {
        // The JSON is built by concatenation, so names must not contain quotes or backslashes;
        // endTime is the begin value with " 23:00" appended.
        backend.store().insert("checkTasks", JSON.parseObject("{\"name\":\"" + name + "\",\"checkOrgId\":10,\"templateId\":1,\"checkType\":\"0\","
                + "\"activeState\":" + activeState + ",\"beginTime\":\"" + begin + "\",\"endTime\":\"" + begin + " 23:00\",\"owners\":[]}"));
    }

    private void search(String text) {
        ((EditText) tab.findViewById(R.id.etSearch)).setText(text);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void eachTabListsItsStatesTasksAndTheNameSearchFilters() {
        open("未开始");
        shows(1);
        assertEquals("节前安全检查", name(0));
        assertEquals("未开始", ((TextView) row(0, R.id.tvStateName)).getText().toString());
        open("已接收");
        shows(1);
        assertEquals("冬季用电安全排查", name(0));
        open("进行中");
        shows(2);
        assertEquals("校园周边安全排查", name(0));
        assertEquals("春季消防安全大排查", name(1));
        // The second in-progress task shows a principal count of 1.
        assertEquals("1", ((TextView) row(1, R.id.tvPrincipalCount)).getText().toString());

        search("消防");
        shows(1);
        assertEquals("春季消防安全大排查", name(0));
        search("没有这个任务");
        shows(0);
        // An empty search must end the refresh spinner and raise no toast.
        waitUntil(() -> !((ImprovedSwipeLayout) tab.findViewById(R.id.swipeLayout)).isRefreshing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theDateFilterAndItsClearAndTheSortOrderReloadTheList() {
        // Adds a third in-progress task, so the page shows three rows.
        addTask("夜间排查", 1, "-20");
        open("进行中");
        shows(3);
        // The first tap on the sort control puts the added task first; a second tap restores the
        // default order with 校园周边安全排查 on top.
        tab.findViewById(R.id.llSort).performClick();
        waitUntil(() -> "夜间排查".equals(name(0)));
        tab.findViewById(R.id.llSort).performClick();
        waitUntil(() -> "校园周边安全排查".equals(name(0)));

        tab.findViewById(R.id.ivDate).performClick();
        ((ViewGroup) dialog().findViewById(R.id.tvTitle).getParent()).getChildAt(2).performClick(); // 确定: today
        // Confirming today's date leaves two rows, dropping the added task.
        shows(2);
        tab.findViewById(R.id.ivDate).performClick();
        dialog().findViewById(R.id.tvTitle).performClick(); // 清空
        // Clearing the date brings back all three rows and empties the date label.
        shows(3);
        assertEquals("", ((TextView) tab.findViewById(R.id.tv_createTime)).getText().toString());
    }

    @Test
    public void loadMoreStopsAtAShortPageAndRefreshReloadsEveryPageShown() {
        // Fifty-four new tasks plus the one seeded not-started task make 55: first a 50-row page
        // and a footer (51), then the short second page gives 55 with no footer.
        for (int i = 0; i < 54; i++) {
            addTask("批量任务" + i, 0, "5");
        }
        open("未开始");
        shows(51); // 50 and the load-more row
        list.scrollToPosition(50);
        shows(55);
        // A refresh must reload every page shown, so the new task gives 56.
        addTask("新任务", 0, "6");
        ((ImprovedSwipeLayout) tab.findViewById(R.id.swipeLayout)).autoRefresh();
        shows(56);
    }

    /**
     * Checks the next started screen, its key_type (0 when absent), and the id of the task passed
     * as the serializable extra_data.
     */
    private Intent started(Class<?> screen, int keyType, long taskId) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(keyType, intent.getIntExtra("key_type", 0));
        assertEquals(Long.valueOf(taskId), ((EnforceCheckTaskVo) intent.getSerializableExtra("extra_data")).getId());
        return intent;
    }

    @Test
    public void aRowOpensItsTaskAndItsReviewsWhenItHasSome() {
        // With operate set to 2 on task 2, its row has btn disabled, shows ivOperate, and its btn1
        // passes key_type 2.
        backend.store().find("checkTasks", t -> t.getIntValue("id") == 2).put("operate", 2);
        open("进行中");
        shows(2);
        assertFalse(row(0, R.id.btn).isEnabled());
        assertEquals(View.VISIBLE, row(0, R.id.ivOperate).getVisibility());
        row(0, R.id.btn1).performClick();
        started(ExerciseDetailsActivity.class, 2, 2);

        // The row for task 1 passes key_type 1, and its btn opens ReviewActivity for the same
        // task.
        row(1, R.id.btn1).performClick();
        started(ExerciseDetailsActivity.class, 1, 1);
        row(1, R.id.btn).performClick();
        started(ReviewActivity.class, 1, 1);
    }

    @Test
    public void aSavedDocumentOrANewUnitReloadsTheList() {
        open("进行中");
        shows(2);
        addTask("夜间排查", 1, "-20");
        // Each message reloads the list, so tasks inserted after the first load appear: 2 rows,
        // then 3, then 4.
        EventBus.getDefault().post(new MessageEvent("doc_save"));
        shows(3);
        addTask("周末排查", 1, "-30");
        EventBus.getDefault().post(new MessageEvent("new_department"));
        shows(4);
    }
}
