/*
 * Tests the review list of task 1 and a review's unit details against the stub backend while
 * logged in as zhangsan. openReviews starts ReviewActivity with only the task id set and key_type
 * 1, and stores the activity and its list in fields that the other helpers read. addReview inserts
 * review tasks straight into the backend store, with begin and end as day offsets, before or while
 * the list is shown. The list pages by 50 with a load-more row, reloads on an EventBus message,
 * and each row opens a details screen whose tabs, rows and map markers lead on to the check form
 * or the report web page.
 */
package com.torvitix.paicha;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.torvitix.paicha.activity.WebviewActivity;
import com.torvitix.paicha.activity.investigation.InvestigationDepartmentsActivity;
import com.torvitix.paicha.activity.investigation.ReviewActivity;
import com.torvitix.paicha.activity.investigation.ReviewDetailsActivity;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.util.DateUtil;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reviews of task 1 (started as the task list's 复查 button starts them) and a review's units.
 * Task 5 is the seed's review: its unit 101 东风百货商场 was checked yesterday (document 4, 90).
 */
public class ReviewTest extends AppTestBase {
    /**
     * Set by openReviews; waitForRows, name and search all rely on it.
     */
    private ReviewActivity reviews;
    private RecyclerView rows;

    @Before
    public void logInAsZhangsan() {
        logIn("zhangsan", "Paicha123");
    }

    private void openReviews(int count) {
        EnforceCheckTaskVo task1 = new EnforceCheckTaskVo();
        task1.setId(1L);
        reviews = open(ReviewActivity.class,
                new Intent(app, ReviewActivity.class).putExtra("key_type", 1).putExtra("extra_data", task1));
        rows = reviews.findViewById(R.id.recyclerView);
        // The expected count includes the load-more row whenever a full page of 50 is shown.
        waitForRows(count);
    }

    private void waitForRows(int count) {
        waitUntil(() -> rows.getAdapter().getItemCount() == count);
    }

    private static View row(RecyclerView list, int position, int id) {
        // A holder is null until its position is laid out, so the helper waits before looking up
        // the child view.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String name(int position) {
        return ((TextView) row(rows, position, R.id.tvName)).getText().toString();
    }

    /** A review of task 1, in progress, from begin to end (days from today). */
    private void addReview(String name, String begin, String end) {
        // checkType 1 with referenceId 1 makes the task a review of task 1, and activeState 1
        // keeps it in progress. The owners array is empty.
        backend.store().insert("checkTasks", new JSONObject().fluentPut("name", name).fluentPut("checkOrgId", 10).fluentPut("templateId", 1)
                .fluentPut("checkType", "1").fluentPut("referenceId", 1).fluentPut("activeState", 1)
                .fluentPut("beginTime", begin).fluentPut("endTime", end).fluentPut("owners", new JSONArray()));
    }

    private void search(String text) {
        ((EditText) reviews.findViewById(R.id.etSearch)).setText(text);
        // Two simulated seconds let work the search text change posts with a delay run before the
        // row count is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void theReviewsFilterByNameAndDayAndSortByBegin() {
        addReview("夜间复查", "-20", "-15");
        // The seed review plus the one added here gives 2 rows; the seed one is first at first.
        openReviews(2);
        assertEquals("春季消防安全大排查复查", name(0));
        // The sort toggle reverses the order by begin, so the review that began 20 days ago moves
        // to the top.
        reviews.findViewById(R.id.llSort).performClick();
        waitUntil(() -> "夜间复查".equals(name(0)));

        search("夜间");
        waitForRows(1);
        assertEquals("夜间复查", name(0));
        search("");
        waitForRows(2);

        reviews.findViewById(R.id.ivDate).performClick();
        View title = dialog().findViewById(R.id.tvTitle);
        ((ViewGroup) title.getParent()).getChildAt(2).performClick(); // 确定: today
        assertEquals(DateUtil.getCurrDate(), ((TextView) reviews.findViewById(R.id.tv_createTime)).getText().toString());
        // Only the seed review remains; the one added here ended 15 days ago.
        waitForRows(1);
        assertEquals("春季消防安全大排查复查", name(0));
        reviews.findViewById(R.id.ivDate).performClick();
        dialog().findViewById(R.id.tvTitle).performClick(); // 清空
        waitForRows(2);
    }

    @Test
    public void moreReviewsLoadAtTheEndOfThePage() {
        for (int i = 0; i < 54; i++) {
            // Fifty-four added reviews plus the seed one make 55 in all.
            addReview("批量复查" + i, "-1", "10");
        }
        // Scrolling to position 50 (the load-more row) fetches the last 5, which is less than a
        // page, so the list ends at 55 with no footer.
        openReviews(51); // 50 and the load-more row
        rows.scrollToPosition(50);
        waitForRows(55);
    }

    @Test
    public void aSavedDocumentOrANewUnitReloadsTheReviews() {
        openReviews(1);
        addReview("夜间复查", "-20", "-15");
        // The review is inserted after the list loaded, so only the posted new_department event
        // makes it appear.
        EventBus.getDefault().post(new MessageEvent("new_department"));
        waitForRows(2);
    }

    @Test
    public void aReviewShowsItsUnitsByTabAndOpensTheirCheckOrReport() {
        // Unit 102 is added to the owners of task 5, the seed review, before the list is opened.
        backend.store().find("checkTasks", t -> t.getIntValue("id") == 5).getJSONArray("owners").add(new JSONObject().fluentPut("orgId", 102));
        openReviews(1);
        row(rows, 0, R.id.rl_item).performClick();
        Intent started = shadowOf(reviews).getNextStartedActivity();
        assertEquals(ReviewDetailsActivity.class.getName(), started.getComponent().getClassName());
        ReviewDetailsActivity details = open(ReviewDetailsActivity.class, started);
        TextView principal = details.findViewById(R.id.tv_principal), toCheck = details.findViewById(R.id.tv_daipaicha),
                checked = details.findViewById(R.id.tv_yipaicha);
        // The three tab labels carry counts that fill in asynchronously, so the test waits until
        // all three read as expected.
        waitUntil(() -> "无指派(1)".equals(principal.getText().toString()) && "待排查(0)".equals(toCheck.getText().toString())
                && "已排查(1)".equals(checked.getText().toString()));
        RecyclerView units = details.findViewById(R.id.recyclerView);
        waitUntil(() -> units.getAdapter().getItemCount() == 1);
        row(units, 0, R.id.ll_one_company).performClick();
        Intent check = shadowOf(details).getNextStartedActivity();
        assertEquals(InvestigationDepartmentsActivity.class.getName(), check.getComponent().getClassName());
        // The unit row opens the check form for task 5 and unit 102, both passed as strings.
        assertEquals("5", check.getStringExtra("key_task_id"));
        assertEquals("102", check.getStringExtra("org_id"));

        // Switching to the 已排查 tab shows unit 101 with its score of 90 and puts a map marker
        // titled with its name.
        checked.performClick();
        waitUntil(() -> "东风百货商场".equals(((TextView) row(units, 0, R.id.tv_one_name)).getText().toString()));
        List<Marker> markers = ((TextureMapView) details.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals("东风百货商场", markers.get(0).getTitle());
        assertEquals("90", ((TextView) row(units, 0, R.id.tv_sort)).getText().toString());
        row(units, 0, R.id.image).performClick();
        Intent report = shadowOf(details).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), report.getComponent().getClassName());
        // The report page's URL carries the document id, 4 for this unit's check.
        assertTrue(report.getStringExtra("key_url"), report.getStringExtra("key_url").contains("ecdId=4&"));
    }
}
