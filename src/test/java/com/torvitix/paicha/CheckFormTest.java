/*
 * Exercises a unit's check form (InvestigationDepartmentsActivity, and InvestigationOrderActivity
 * for an existing document) and its child screens under Robolectric, logged in before each test.
 * checkUnit builds the form's intent from task 1 as the stub backend lists it; row, item and tap
 * reach into the nested RecyclerViews of groups and their standards, and tests then save and check
 * the document in the backend store, toasts, dialogs or the score label. Child screens are opened
 * from the intents the form starts and their results are handed back by back, which reuses
 * lastStarted, so each back must follow the opened call for the same screen. Photo tests write
 * small JPEG files where the camera would save its shot and as the album's picked photo.
 */
package com.torvitix.paicha;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvitix.paicha.activity.PicMultiTouchActivity;
import com.torvitix.paicha.activity.investigation.InvestigationDepartmentsActivity;
import com.torvitix.paicha.activity.investigation.InvestigationOrderActivity;
import com.torvitix.paicha.activity.investigation.OtherActivity;
import com.torvitix.paicha.activity.investigation.RectificationOpinionsActivity;
import com.torvitix.paicha.activity.investigation.adapter.InvestigationOrderAdapter;
import com.torvitix.paicha.activity.investigation.adapter.MultiMediaAdapter;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.util.SharedInfo;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.CheckStandardVo;
import com.torvitix.paicha.vo.EnforceCheckTaskVo;
import com.torvitix.paicha.vo.MultiMediaVo;
import com.torvitix.paicha.vo.ThumbVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The check form of a unit, started with the extras its callers pass (the task map, the reports
 * tab's 离线录入, the documents list), against the stub backend, and its problem entry's photo
 * grid. Task 1 has units 101 (checked today, document 1) and 102.
 */
@Config(qualifiers = "h2000dp") // room for an open group and the rows below it
public class CheckFormTest extends AppTestBase {
    /**
     * The latest intent a screen started, set by opened and by the camera waits; back hands it to
     * receiveResult so the form sees the request it made.
     */
    private Intent lastStarted;

    @Before
    public void logInAsZhangsan() throws ReflectiveOperationException {
        // FileProvider keeps the folders it serves in a static cache; each test has new folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field of the support library's FileProvider, reached by
        // reflection.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Log in here so the form loads data and saves documents as the seeded user, whose id 1
        // the first test expects as the document's operator.
        logIn("zhangsan", "Paicha123");
        // With both granted, taps on the photo and voice controls go straight on without a
        // permission prompt; the settings test denies the camera again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Waits for the screen that from starts and opens it. */
    private <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Takes the next started intent, checks it names the expected screen, then builds that
        // screen so it is destroyed at teardown.
        waitUntil(() -> (lastStarted = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), lastStarted.getComponent().getClassName());
        return open(screen, lastStarted);
    }

    /** Hands the finished screen's result back to the form that started it. */
    private void back(Activity form, Activity screen) {
        assertTrue(screen.isFinishing());
        // Delivers the child's result code and intent to the form's onActivityResult for the
        // intent the form had started.
        shadowOf(form).receiveResult(lastStarted, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private JSONObject get(String path, String params) {
        // Calls the app's own HTTP helper directly; serialising its result and parsing it back
        // yields a JSONObject of the result's fields.
        return JSON.parseObject(JSON.toJSONString(OkHttpUtil.getResDataCommon(app, "http://server.example/ecw/" + path, params)));
    }

    private JSONObject task1() {
        // The first task listed for org 10 with check type "0", called task 1 in the class
        // comment.
        return get("enforce_check_tasks/list", "{\"checkOrgId\":10,\"checkType\":\"0\"}").getJSONArray("data").getJSONObject(0);
    }

    /** The task map's 排查 of a unit of task 1. */
    private InvestigationDepartmentsActivity checkUnit(long unit) {
        // Parsing the JSON into EnforceCheckTaskVo gives the object the task map would pass as
        // extra_data.
        EnforceCheckTaskVo task = JSON.parseObject(task1().toJSONString(), EnforceCheckTaskVo.class);
        // Task and unit ids are passed as strings, and the archives type as the literal text
        // "null".
        Intent intent = new Intent(app, InvestigationDepartmentsActivity.class).putExtra("key_task_id", "" + task.getId())
                .putExtra("extra_data", task).putExtra("org_id", "" + unit).putExtra("extra_archivestype", "null");
        return formOf(open(InvestigationDepartmentsActivity.class, intent));
    }

    private static <T extends Activity> T formOf(T form) {
        // The form counts as loaded once its adapter holds five groups; every row position used
        // below, 0 to 4, relies on this.
        waitUntil(() -> rows(form).getItemCount() == 5);
        return form;
    }

    private static InvestigationOrderAdapter rows(Activity form) {
        return (InvestigationOrderAdapter) ((RecyclerView) form.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static View row(Activity form, int position) {
        RecyclerView list = form.findViewById(R.id.recyclerView);
        // View holders exist only after layout, so this waits for binding; the tall screen from
        // @Config keeps lower rows laid out.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View item(Activity form, int row, int child) {
        // Each group row holds its own RecyclerView of standards; the row is looked up again each
        // time because a rebind can replace its holder.
        waitUntil(() -> ((RecyclerView) row(form, row).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(child) != null);
        return ((RecyclerView) row(form, row).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(child).itemView;
    }

    private static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        // Idling lets updates the click posted, such as the score label, land before the next
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    private static String result(Activity form, int row, int child) {
        // Reads the answer from the adapter's data rather than the view, so it works for rows that
        // are not laid out.
        return rows(form).getData().get(row).getCheckStandardVos().get(child).getRecordResult();
    }

    private static String score(Activity form) {
        return ((TextView) form.findViewById(R.id.tvScore)).getText().toString();
    }

    private static void save(Activity form) {
        // Clicks the toolbar's save menu item the way a user would.
        shadowOf(form).clickMenuItem(R.id.action_save);
    }

    private JSONObject doc(long task, long unit) {
        // The stored document of this task and unit; null when the unit has none.
        return backend.store().find("checkDocs", d -> d.getLongValue("taskId") == task && d.getLongValue("ownerOrgId") == unit);
    }

    private static void clickText(View view, String text) {
        // Depth-first search that clicks every TextView whose text is exactly this, used where the
        // button's id is not known here.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static File jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // An 8x8 bitmap compressed as JPEG at quality 90 gives a real, readable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** An album photo of the user's, picked in the album the screen opened. */
    private File pickFromAlbum(Activity screen) throws IOException {
        // The user's own photo lives in the DCIM folder, apart from Pictures, so a copy made by
        // the app can be told apart from it.
        File original = jpeg(new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "mine.jpg"));
        Intent[] pick = new Intent[1];
        waitUntil(() -> (pick[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // Checks that the album was asked for with ACTION_PICK before answering it with the file's
        // Uri.
        assertEquals(Intent.ACTION_PICK, pick[0].getAction());
        shadowOf(screen).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(original)));
        return original;
    }

    /**
     * EventBus subscriber that counts doc_save events, so the test can check the form posts
     * exactly one per save.
     */
    public static class DocSaves {
        int count;

        @Subscribe
        public void on(MessageEvent event) {
            // Other event tags add zero, so only doc_save events are counted.
            count += "doc_save".equals(event.tag) ? 1 : 0;
        }
    }

    @Test
    public void checkingAUnitStoresItsDocumentWithPhotosProblemAndSuggestion() throws IOException {
        InvestigationDepartmentsActivity form = checkUnit(102);
        // The title comes from the task passed in extra_data.
        assertEquals("春季消防安全大排查", form.getSupportActionBar().getTitle().toString());
        assertEquals("消防安全", rows(form).getData().get(0).getMajorName());
        tap(row(form, 0), R.id.ll_head);
        // One unqualified and one qualified answer in the first group give the 80 asserted below.
        tap(item(form, 0, 0), R.id.tvUnQualified);
        tap(item(form, 0, 1), R.id.tvQualified);
        assertEquals("得分：80", score(form));
        // The criterion icon opens a dialog showing the standard's full wording.
        tap(item(form, 0, 0), R.id.ivCriterion);
        assertEquals("安全出口、疏散通道无堵塞、无锁闭", ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
        dialog().findViewById(R.id.iv_close).performClick();

        tap(item(form, 0, 0), R.id.ll_problem_description);
        ((EditText) dialog().findViewById(R.id.edit_number)).setText(" 后门被货物堵住 ");
        clickText(dialog().getWindow().getDecorView(), "确定");
        // The third image slot opens the photo-source dialog, with camera and album choices.
        tap(item(form, 0, 0), R.id.rl_image3);
        dialog().findViewById(R.id.btnTakePhoto).performClick();
        waitUntil(() -> (lastStarted = shadowOf(form).getNextStartedActivity()) != null);
        // The camera intent carries EXTRA_OUTPUT, a content Uri from the app's FileProvider.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, lastStarted.getAction());
        // the camera writes its shot to the file behind the form's FileProvider URI
        Uri shot = lastStarted.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.torvitix.paicha.fileProvider", shot.getAuthority());
        // Writes the shot where that Uri points, under the app's Pictures folder with the Uri's
        // last path segment as file name.
        jpeg(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), shot.getLastPathSegment()));
        // The result carries no data: with EXTRA_OUTPUT the form reads the file it named, not the
        // result intent.
        shadowOf(form).receiveResult(lastStarted, Activity.RESULT_OK, null);
        tap(item(form, 0, 0), R.id.rl_image3);
        dialog().findViewById(R.id.btnTakeAlbum).performClick();
        File original = pickFromAlbum(form);
        // The first image slot shows once photos are attached.
        assertEquals(View.VISIBLE, item(form, 0, 0).findViewById(R.id.rl_image1).getVisibility());
        tap(item(form, 0, 0), R.id.iv_voice);
        // The positive button of the recording dialog keeps the recording, confirmed by the toast.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("录音已保存到我的录音", ShadowToast.getTextOfLatestToast());

        tap(row(form, 1), R.id.ll_head);
        // Standard 0 of group 1 answered 不涉及, which appears in the stored results.
        tap(item(form, 1, 0), R.id.tvNotInvolved);
        tap(row(form, 2), R.id.ll_head);
        // Group 2's header opens the problem entry screen instead of expanding a list.
        OtherActivity problem = opened(form, OtherActivity.class);
        ((EditText) problem.findViewById(R.id.edProblemDescription)).setText("配电房堆放杂物");
        ((EditText) problem.findViewById(R.id.edScore)).setText("5");
        // Saving the child screen sets its result and finishes it, which back then checks.
        save(problem);
        back(form, problem);
        tap(row(form, 3), R.id.ll_head);
        // Group 3's header likewise opens the rectification opinions screen.
        RectificationOpinionsActivity opinions = opened(form, RectificationOpinionsActivity.class);
        ((EditText) opinions.findViewById(R.id.edRectificationSuggestion)).setText("三日内清理完毕");
        save(opinions);
        back(form, opinions);
        tap(row(form, 4), R.id.ll_head);
        tap(row(form, 4), R.id.ll_yes);
        // With the extra problem scored 5, the opinion and the 是 in group 4, the score stands at
        // 75.
        assertEquals("得分：75", score(form));

        DocSaves saves = new DocSaves();
        // Registered only around the save, so the count holds just the event this save posts.
        EventBus.getDefault().register(saves);
        save(form);
        // The form finishes once the backend has stored the document.
        waitUntil(form::isFinishing);
        EventBus.getDefault().unregister(saves);
        assertEquals(1, saves.count);
        JSONObject doc = doc(1, 102);
        assertEquals("75", doc.getString("score"));
        assertEquals(1L, doc.getLongValue("operatorUserId"));
        assertEquals("[{\"item\":\"安全出口畅通\",\"result\":\"不合格\"},{\"item\":\"灭火器完好有效\",\"result\":\"合格\"},"
                + "{\"item\":\"无私拉乱接电线\",\"result\":\"不涉及\"},{\"item\":\"配电箱完好\",\"result\":\"合格\"}]", doc.getString("results"));
        JSONArray standards = doc.getJSONArray("standards");
        assertEquals("后门被货物堵住", standards.getJSONObject(0).getString("problemDescription"));
        // filePath holds the standard's photos as one comma-separated string, here the camera shot
        // and the album photo.
        String[] photos = standards.getJSONObject(0).getString("filePath").split(",");
        assertEquals(2, photos.length);
        // The album photo is stored as a copy: the second path exists, differs from the picked
        // file, and the picked file is still there.
        assertTrue(new File(photos[1]).exists() && !photos[1].equals(original.getPath()) && original.exists());
        // The problem, the suggestion and the yes answer are stored as standards 4, 5 and 6.
        assertEquals("配电房堆放杂物", standards.getJSONObject(4).getString("problemDescription"));
        assertEquals("三日内清理完毕", standards.getJSONObject(5).getString("rectificationSuggestion"));
        assertEquals("是", standards.getJSONObject(6).getString("recordResult"));

        // Unit 101 was already checked, so storing 102's document brings the task's completed
        // count to 2.
        assertEquals(2, task1().getIntValue("completedCount"));
        // The reports list filtered by org and owner name is searched for the same document id,
        // showing the new document is listed there with its score.
        JSONObject report = get("enforce_check_doc", "{\"orgId\":10,\"ownerOrgName\":\"阳光\"}").getJSONArray("data").toJavaList(JSONObject.class)
                .stream().filter(r -> r.getLongValue("id") == doc.getLongValue("id")).findFirst().get();
        assertEquals("75", report.getString("score"));
    }

    @Test
    public void aHalfFilledFormComesBackWhenTheUnitOpensAgain() {
        InvestigationDepartmentsActivity form = checkUnit(102);
        tap(row(form, 0), R.id.ll_head);
        tap(item(form, 0, 1), R.id.tvUnQualified);
        // Leaving with back keeps the answers locally; no document is sent.
        form.onBackPressed();
        assertTrue(form.isFinishing());

        form = checkUnit(102);
        // Reopening the same unit restores the answer and score from that local copy, while the
        // backend still has no document.
        assertEquals("不合格", result(form, 0, 1));
        assertEquals("得分：80", score(form));
        assertNull(doc(1, 102));
    }

    @Test
    public void todaysDocumentOfTheUnitIsShownToKeepOrOverwrite() {
        // Unit 101 already has today's document, so saving raises the conflict dialog instead of
        // sending.
        InvestigationDepartmentsActivity form = checkUnit(101);
        tap(row(form, 0), R.id.ll_head);
        tap(item(form, 0, 1), R.id.tvUnQualified);
        save(form);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_save) != null);
        assertEquals("当前单位已经排查，且与您的操作有冲突，是否选择保留？或者覆盖 ？",
                ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        // The dialog's list shows three entries.
        assertEquals(3, ((RecyclerView) dialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Dialog earlier = dialog();
        // tv_save keeps the earlier document: the form closes, and the stored score stays 70.
        earlier.findViewById(R.id.tv_save).performClick();
        assertTrue(form.isFinishing());
        assertEquals("已保留原排查单", ShadowToast.getTextOfLatestToast());
        assertEquals("70", doc(1, 101).getString("score"));

        form = checkUnit(101);
        // After keeping, the local answers are gone and standard 1 is unanswered again.
        assertNull(result(form, 0, 1));
        tap(row(form, 0), R.id.ll_head);
        tap(item(form, 0, 1), R.id.tvUnQualified);
        save(form);
        // getLatestDialog still returns the first dialog until the new one shows, so the wait
        // looks for a different dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != earlier && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        // tv_confirm overwrites: the document keeps id 1, takes score 80, and the unit still has
        // one document.
        dialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(form::isFinishing);
        JSONObject doc = doc(1, 101);
        assertEquals(1L, doc.getLongValue("id"));
        assertEquals("80", doc.getString("score"));
        assertEquals(1, backend.store().list("checkDocs").stream()
                .filter(d -> d.getLongValue("taskId") == 1 && d.getLongValue("ownerOrgId") == 101).count());
    }

    @Test
    public void todaysDocumentOpensForEditing() {
        // Opened as the documents list does, by the id of document 1.
        Intent intent = new Intent(app, InvestigationOrderActivity.class).putExtra("key_task_id", "1").putExtra("extra_data_id", "1");
        InvestigationOrderActivity form = formOf(open(InvestigationOrderActivity.class, intent));
        assertEquals("不合格", result(form, 0, 0));
        assertEquals("得分：65", score(form));
        tap(row(form, 0), R.id.ll_head);
        assertEquals(View.VISIBLE, item(form, 0, 0).findViewById(R.id.ll_value).getVisibility());
        tap(item(form, 0, 0), R.id.tvQualified);
        // Marking standard 0 qualified instead of unqualified raises the loaded 65 to 85, which is
        // then saved to the same document.
        assertEquals("得分：85", score(form));
        save(form);
        waitUntil(form::isFinishing);
        assertEquals("85", backend.store().find("checkDocs", d -> d.getLongValue("id") == 1).getString("score"));
    }

    @Test
    public void aFormSavedOfflineIsEnteredLaterFromTheReports() {
        InvestigationDepartmentsActivity form = checkUnit(102);
        tap(row(form, 0), R.id.ll_head);
        tap(item(form, 0, 0), R.id.tvUnQualified);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Clearing the active network makes the save take the offline path, which completes on the
        // click itself.
        shadowOf(network).setActiveNetworkInfo(null);
        save(form);
        assertTrue(form.isFinishing());
        assertEquals("网络不可用，已存为离线报告，可在报告中离线录入后提交", ShadowToast.getTextOfLatestToast());
        assertNull(doc(1, 102));
        // The offline report is kept in SharedInfo as an EnforceCheckTaskVo until it is submitted.
        assertNotNull(SharedInfo.getInstance().getEntity(EnforceCheckTaskVo.class));

        shadowOf(network).setActiveNetworkInfo(online);
        form = formOf(open(InvestigationDepartmentsActivity.class,
                new Intent(app, InvestigationDepartmentsActivity.class).putExtra("key_type", "off_line")));
        assertEquals("春季消防安全大排查", form.getSupportActionBar().getTitle().toString());
        assertEquals("不合格", result(form, 0, 0));
        save(form);
        waitUntil(form::isFinishing);
        assertEquals("80", doc(1, 102).getString("score"));
        // Submitting the offline report removes it from SharedInfo.
        assertNull(SharedInfo.getInstance().getEntity(EnforceCheckTaskVo.class));
    }

    @Test
    public void aSuggestionWrittenWithoutAStandardGivenComesBack() {
        // Opened with no extra_data at all, as happens when no standard is passed.
        RectificationOpinionsActivity opinions = open(RectificationOpinionsActivity.class, new Intent(app, RectificationOpinionsActivity.class));
        ((EditText) opinions.findViewById(R.id.edRectificationSuggestion)).setText("三日内清理完毕");
        save(opinions);
        // The result still carries a CheckStandardVo holding the suggestion.
        CheckStandardVo vo = (CheckStandardVo) shadowOf(opinions).getResultIntent().getSerializableExtra("extra_data");
        assertEquals("三日内清理完毕", vo.getRectificationSuggestion());
    }

    @Test
    public void aPhotoOfTheProblemOpensFullScreen() throws IOException {
        InvestigationDepartmentsActivity form = checkUnit(102);
        tap(row(form, 2), R.id.ll_head);
        OtherActivity problem = opened(form, OtherActivity.class);
        ((GridView) problem.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        dialog().findViewById(R.id.btnTakeAlbum).performClick();
        pickFromAlbum(problem);
        save(problem);
        back(form, problem);

        RecyclerView photos = form.findViewById(R.id.recyclerImages);
        waitUntil(() -> photos.findViewHolderForAdapterPosition(0) != null);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        PicMultiTouchActivity picture = opened(form, PicMultiTouchActivity.class);
        String path = ((ThumbVo) picture.getIntent().getSerializableExtra("extra_data")).getUrl();
        // The viewer is given the copy under the app's Pictures folder, not the DCIM file that was
        // picked.
        assertTrue(path.startsWith(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()));
    }

    /** The problem entry screen as the form opens it, for a problem with these photos. */
    private OtherActivity problem(String photos) {
        // Built like the standard the form passes for a problem, with these comma-separated
        // photos.
        CheckStandardVo vo = new CheckStandardVo();
        vo.setRecordType(2);
        vo.setFilePath(photos);
        return open(OtherActivity.class, new Intent(app, OtherActivity.class).putExtra("extra_data", vo));
    }

    private static View tile(OtherActivity problem, int position) {
        GridView grid = problem.findViewById(R.id.gridView);
        // Grid children appear only after layout, so this waits for enough of them.
        waitUntil(() -> grid.getChildCount() > position);
        return grid.getChildAt(position);
    }

    private static int lastTileId(OtherActivity problem) {
        GridView grid = problem.findViewById(R.id.gridView);
        // The add tile is the one with id -1, so the last item tells whether the grid has room for
        // more.
        return ((MultiMediaVo) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1)).getId();
    }

    @Test
    public void theAddTileComesBackWhenAPhotoOfAFullGridIsRemoved() throws IOException {
        StringBuilder photos = new StringBuilder();
        // Eight photos fill the grid, so the last item is a photo rather than the add tile.
        for (int i = 0; i < 8; i++) {
            photos.append(i == 0 ? "" : ",").append(jpeg(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), i + ".jpg")));
        }
        OtherActivity problem = problem(photos.toString());
        assertTrue(lastTileId(problem) != -1);
        // Removing any one photo brings the add tile back at the end.
        tile(problem, 3).findViewById(R.id.lldelete).performClick();
        assertEquals(-1, lastTileId(problem));
    }

    @Test
    public void removingAnAlbumPhotoKeepsTheUsersFile() throws IOException {
        OtherActivity problem = problem(null);
        ((GridView) problem.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        dialog().findViewById(R.id.btnTakeAlbum).performClick();
        File original = pickFromAlbum(problem);
        // After one album photo the add tile is last again.
        assertEquals(-1, lastTileId(problem));
        tile(problem, 0).findViewById(R.id.lldelete).performClick();
        // Removing the tile deletes only the app's copy, and leaves nothing queued for upload.
        assertTrue(original.exists());
        // nothing is left to upload
        assertTrue(((MultiMediaAdapter) ((GridView) problem.findViewById(R.id.gridView)).getAdapter()).getOss().isEmpty());
    }

    @Test
    public void aPhotoTakenWhileTheProblemScreenIsRecreatedReachesTheGrid() throws IOException {
        // External storage must be mounted for the camera route to proceed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<OtherActivity> controller = Robolectric.buildActivity(OtherActivity.class,
                new Intent(app, OtherActivity.class).putExtra("extra_data", new CheckStandardVo())).setup();
        ((GridView) controller.get().findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        dialog().findViewById(R.id.btnTakePhoto).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File taken = jpeg(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), shot.getLastPathSegment()));
        // the system recreates the screen while the camera is in front
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        OtherActivity problem = controller.recreate().get();
        // The camera result reaches the new instance, which must still know which file it asked
        // the camera to write.
        shadowOf(problem).receiveResult(camera, Activity.RESULT_OK, null);
        GridView grid = problem.findViewById(R.id.gridView);
        // the grid holds a copy of the camera's shot, which is then removed
        assertEquals(2, grid.getAdapter().getCount());
        // The camera's file is removed once copied.
        assertFalse(taken.exists());
        // Built outside open, so this test destroys its controller itself.
        controller.pause().stop().destroy();
    }

    @Test
    public void comingBackFromTheSettingsWithTheCameraAllowedOpensTheCamera() {
        // Camera denied, so the tap below asks for permission instead of opening the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        OtherActivity problem = problem(null);
        ((GridView) problem.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        dialog().findViewById(R.id.btnTakePhoto).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(problem).getLastRequestedPermission();
        // Simulates the user refusing, which brings up the dialog pointing to the app's settings.
        problem.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(problem).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // On return from the settings the form checks the permission again rather than the result
        // code, so RESULT_CANCELED still leads to the camera.
        shadowOf(problem).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(problem).getNextStartedActivity().getAction());
    }
}
