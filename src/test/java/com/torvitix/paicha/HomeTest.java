/*
 * After login, MainActivity is opened and the IndexFragment's view is found; its counters, charts
 * and task list are then checked against the seed documents described in the class comment. Every
 * check waits, because the tab fills itself after its loads finish. Some expected counts depend on
 * the weekday, so they are computed from today's date. Other tests add rows to the backend store
 * before a pull-to-refresh, or tap tasks and check the intents that start.
 */
package com.torvitix.paicha;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.torvitix.paicha.activity.MainActivity;
import com.torvitix.paicha.activity.fragment.IndexFragment;
import com.torvitix.paicha.activity.investigation.ExerciseDetailsActivity;
import com.torvitix.paicha.activity.investigation.ReviewDetailsActivity;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.widget.ImprovedSwipeLayout;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (首页) of the main screen. Seed documents of org 10: today 1 (张三, a failure) and 2 (李四, passed),
 * 2 days ago 3 (李四, a failure), yesterday 4 (张三, a failure), 40 days ago 5.
 */
public class HomeTest extends AppTestBase {
    private MainActivity main;
    private View home;
    private RecyclerView tasks;

    @Before
    public void openHome() {
        logIn("zhangsan", "Paicha123");
        main = open(MainActivity.class, null);
        // The loop keeps the IndexFragment among the main screen's fragments. If none is attached,
        // home stays null and the findViewById below fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                home = f.getView();
            }
        }
        tasks = home.findViewById(R.id.recyclerView);
    }

    /**
     * Waits until the TextView with this id in the home tab shows exactly the given text.
     */
    private void shows(int id, String text) {
        waitUntil(() -> text.equals(((TextView) home.findViewById(id)).getText().toString()));
    }

    /**
     * Turns a chart data set into the string of its y values, e.g. "[0.0, 1.0]", so a whole series
     * is compared in one assertion.
     */
    private static String ys(IDataSet<? extends Entry> set) {
        List<Float> ys = new ArrayList<>();
        for (Entry e : set.getValues()) {
            ys.add(e.getY());
        }
        return ys.toString();
    }

    @Test
    public void todaysCountsTheWeekChartLastWeeksFailuresAndTheActiveTasksShow() {
        // getValue runs from 1 on Monday to 7 on Sunday, so this is 0 to 6. Yesterday's document
        // counts in this week only when it is at least 1, and the one from two days ago only when
        // it is at least 2. On a Wednesday it is 2, giving 2+1+1 = 4 for the week and 1+1 = 2 for
        // the tvPer count.
        int daysSinceMonday = LocalDate.now().getDayOfWeek().getValue() - 1;
        shows(R.id.tvTotalCount, "2");
        shows(R.id.tvQualified, "1");
        shows(R.id.tvUnqualified, "1");
        shows(R.id.tvThisWeekFulfill, String.valueOf(2 + (daysSinceMonday >= 1 ? 1 : 0) + (daysSinceMonday >= 2 ? 1 : 0)));
        shows(R.id.tvPerTotalCount, "1");
        shows(R.id.tvPerQualified, "0");
        shows(R.id.tvPerUnqualified, "1");
        shows(R.id.tvPerThisWeekFulfill, String.valueOf(1 + (daysSinceMonday >= 1 ? 1 : 0)));

        Chart<?> bars = home.findViewById(R.id.mBarChart);
        // 14 entries are the two data sets of seven values each that the next two assertions read.
        waitUntil(() -> bars.getData() != null && bars.getData().getEntryCount() == 14);
        assertEquals("[0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0]", ys(bars.getData().getDataSets().get(0)));
        assertEquals("[0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0]", ys(bars.getData().getDataSets().get(1)));

        Chart<?> pie = home.findViewById(R.id.pieChart);
        waitUntil(() -> pie.getData() != null);
        // The three pie values sum to 100, and the first slice's label is the string "0.5%".
        assertEquals("[50.0, 25.0, 25.0]", ys(pie.getData().getDataSets().get(0)));
        assertEquals("0.5%", ((PieEntry) pie.getData().getDataSets().get(0).getValues().get(0)).getLabel());
        RecyclerView names = home.findViewById(R.id.recycName);
        assertEquals("[安全出口畅通, 无私拉乱接电线, 灭火器完好有效]", ((BaseQuickAdapter<?, ?>) names.getAdapter()).getData().toString());

        // Three active tasks are listed in this order; the third is the review task.
        waitUntil(() -> tasks.getAdapter().getItemCount() == 3);
        List<String> names3 = new ArrayList<>();
        for (Object t : ((BaseQuickAdapter<?, ?>) tasks.getAdapter()).getData()) {
            names3.add(((EnforceCheckTaskVo) t).getName());
        }
        assertEquals("[春季消防安全大排查, 校园周边安全排查, 春季消防安全大排查复查]", names3.toString());
    }

    @Test
    public void pullToRefreshShowsANewDocumentAndAtMostFiveActiveTasks() {
        shows(R.id.tvPerTotalCount, "1");
        waitUntil(() -> tasks.getAdapter().getItemCount() == 3);
        // One more document for today, scored 100, and three more active tasks are stored before
        // the refresh. The totals go from 2 to 3, the passed count from 1 to 2 and the tvPer total
        // from 1 to 2. The task list stops at five although six active tasks exist.
        backend.store().insert("checkDocs", JSON.parseObject("{\"taskId\":2,\"orgId\":10,\"ownerOrgId\":102,\"operatorUserId\":1,"
                + "\"checkType\":\"0\",\"score\":\"100\",\"createTime\":\"0 08:00\",\"results\":[{\"item\":\"楼梯扶手牢固\",\"result\":\"合格\"}]}"));
        for (int i = 0; i < 3; i++) {
            backend.store().insert("checkTasks", JSON.parseObject("{\"name\":\"新任务" + i + "\",\"checkOrgId\":10,\"templateId\":1,"
                    + "\"checkType\":\"0\",\"activeState\":1,\"beginTime\":\"-1\",\"endTime\":\"9\",\"owners\":[]}"));
        }
        ((ImprovedSwipeLayout) home.findViewById(R.id.swipeLayout)).autoRefresh();
        shows(R.id.tvTotalCount, "3");
        shows(R.id.tvQualified, "2");
        shows(R.id.tvPerTotalCount, "2");
        waitUntil(() -> tasks.getAdapter().getItemCount() == 5);
    }

    /**
     * Waits for the row, clicks its ll_item and checks that the started intent carries key_type 1,
     * then returns that intent so the caller can check its class and task.
     */
    private Intent tap(int position) {
        waitUntil(() -> tasks.findViewHolderForAdapterPosition(position) != null);
        tasks.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("key_type", 0));
        return started;
    }

    @Test
    public void aTaskOpensItsDetailsAReviewTaskItsReviewDetailsAndMoreTheMainScreen() {
        waitUntil(() -> tasks.getAdapter().getItemCount() == 3);
        Intent check = tap(0);
        assertEquals(ExerciseDetailsActivity.class.getName(), check.getComponent().getClassName());
        // The task travels as a Serializable extra: position 0 is task 1 and position 2 is task 5,
        // the review.
        assertEquals(Long.valueOf(1), ((EnforceCheckTaskVo) check.getSerializableExtra("extra_data")).getId());
        Intent review = tap(2);
        assertEquals(ReviewDetailsActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(Long.valueOf(5), ((EnforceCheckTaskVo) review.getSerializableExtra("extra_data")).getId());

        // tvTaskMore starts MainActivity again rather than opening a separate list screen.
        home.findViewById(R.id.tvTaskMore).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
