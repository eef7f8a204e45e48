package com.torvitix.paicha.activity.investigation;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.kincai.libjpeg.ImageUtils;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.investigation.adapter.HttpImageAdapter;
import com.torvitix.paicha.activity.investigation.adapter.InvestigationOrderAdapter;
import com.torvitix.paicha.event.MessageEvent;
import com.torvitix.paicha.listener.PhotoSelectionListener;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.DeviceUtil;
import com.torvitix.paicha.util.FileSizeUtil;
import com.torvitix.paicha.util.cons.Const;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.cons.Urls;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.CheckDocParams;
import com.torvitix.paicha.vo.CheckStandardVo;
import com.torvitix.paicha.vo.EnforceCheckDocVo;
import com.torvitix.paicha.vo.HeadCheckStandardVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.widget.TakePhotoDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 排查单: the check form of one document. Its items are grouped by major item (one group open at a
 * time), then come 问题录入 (OtherActivity), 整改意见 (RectificationOpinionsActivity) and the two
 * monitoring devices; the photos of the problem entered show below. Opened with extra_data_id it
 * edits that stored document (today's); InvestigationDepartmentsActivity fills a new one.
 */
public class InvestigationOrderActivity extends BaseCompatActivity implements PhotoSelectionListener {
    private static final int REQUEST_CAMERA = 116, REQUEST_ALBUM = 117, REQUEST_EDIT = 118, REQUEST_VOICE = 119;

    /** The document of the form; its id is null until it is stored. */
    protected CheckDocParams doc;

    private LinearLayoutManager layoutManager;
    private InvestigationOrderAdapter adapter;
    private HttpImageAdapter imageAdapter;
    private TextView tvScore;
    private TakePhotoDialog photoDialog;
    private MediaRecorder recorder;
    /** The row and the standard in it that a photo, a voice note or an edit screen is for. */
    private int row, child;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investigation_order);
        initView(true);
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopRecording();
        super.onDestroy();
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_save_title;
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("排查单");
        tvScore = findViewById(R.id.tvScore);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InvestigationOrderAdapter(this, null);
        adapter.setOnItemChildClickListener((a, view, position) -> onRowClick(view.getId(), position));
        recyclerView.setAdapter(adapter);
        RecyclerView images = findViewById(R.id.recyclerImages);
        images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new HttpImageAdapter(this);
        images.setAdapter(imageAdapter);
        photoDialog = new TakePhotoDialog(this, this);
    }

    /**
     * Loads the stored document of extra_data_id.
     */
    protected void loadData() {
        final String url = String.format(Urls.ENFORCE_CHECK_DOC_INFO, getIntent().getStringExtra(Const.KEY_EXTRA_DATA_ID));
        run(Const.LOADING, new Request() {
            @Override
            public ResData doInBackground() {
                return OkHttpUtil.getResDataCommon(mContext, url);
            }

            @Override
            void onOk(ResData data) {
                doc = json4Obj(data.getData(), EnforceCheckDocVo.class);
                showStandards(doc.getEnforceCheckStandardVOList());
            }
        });
    }

    /**
     * Shows the standards (recordType 1 items, 2 问题录入, 3 整改意见, 4 and 5 the devices) as the
     * form's rows; the rows that are missing start empty.
     */
    protected void showStandards(List<CheckStandardVo> standards) {
        Map<Integer, HeadCheckStandardVo> majors = new LinkedHashMap<>();
        Map<Integer, CheckStandardVo> others = new HashMap<>();
        for (CheckStandardVo vo : standards) {
            if (vo.getRecordType() != null && vo.getRecordType() != 1) {
                others.put(vo.getRecordType(), vo);
                continue;
            }
            HeadCheckStandardVo head = majors.get(vo.getScreenMajorTermId());
            if (head == null) {
                head = head(1, vo.getMajorName());
                head.setScreenMajorTermId(vo.getScreenMajorTermId());
                head.setWeightScore(vo.getWeightScore());
                majors.put(vo.getScreenMajorTermId(), head);
            }
            head.getCheckStandardVos().add(vo);
        }
        List<HeadCheckStandardVo> heads = new ArrayList<>(majors.values());
        heads.add(head(2, "问题录入", standard(others, 2, null)));
        heads.add(head(3, "整改意见", standard(others, 3, null)));
        heads.add(head(4, "是否拥有智能监测设备", standard(others, 4, "无线烟感"), standard(others, 5, "简易喷淋")));
        adapter.replaceData(heads);
        showSummary();
    }

    private static HeadCheckStandardVo head(int recordType, String majorName, CheckStandardVo... standards) {
        HeadCheckStandardVo head = new HeadCheckStandardVo();
        head.setRecordType(recordType);
        head.setMajorName(majorName);
        head.setCheckStandardVos(new ArrayList<>(Arrays.asList(standards)));
        return head;
    }

    private static CheckStandardVo standard(Map<Integer, CheckStandardVo> others, int recordType, String criterion) {
        CheckStandardVo vo = others.get(recordType);
        if (vo == null) {
            vo = new CheckStandardVo();
            vo.setRecordType(recordType);
            vo.setCriterion(criterion);
        }
        return vo;
    }

    /**
     * Every standard of the form, row by row.
     */
    protected List<CheckStandardVo> standards() {
        List<CheckStandardVo> all = new ArrayList<>();
        for (HeadCheckStandardVo head : adapter.getData()) {
            all.addAll(head.getCheckStandardVos());
        }
        return all;
    }

    /**
     * 100 less the score of each failed scored item and of the problem entered, never below 0.
     */
    private int score() {
        double score = 100;
        for (CheckStandardVo vo : standards()) {
            if ("不合格".equals(vo.getRecordResult()) && "0".equals(vo.getInputFlag()) && !TextUtils.isEmpty(vo.getCriterionScore())) {
                score -= Double.parseDouble(vo.getCriterionScore());
            } else if (vo.getRecordType() != null && vo.getRecordType() == 2 && vo.getScore() != null) {
                score -= vo.getScore();
            }
        }
        return (int) Math.max(Math.round(score), 0);
    }

    /**
     * The score and the photos of the problem entered.
     */
    private void showSummary() {
        tvScore.setText("得分：" + score());
        for (CheckStandardVo vo : standards()) {
            if (vo.getRecordType() != null && vo.getRecordType() == 2) {
                imageAdapter.replaceData(TextUtils.isEmpty(vo.getFilePath()) ? new ArrayList<String>() : Arrays.asList(vo.getFilePath().split(",")));
            }
        }
    }

    /**
     * Keeps the form as a draft; only a new document has one (InvestigationDepartmentsActivity).
     */
    protected void saveDraft() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("data_change".equals(event.tag)) {
            showSummary();
        } else if ("temporary_save".equals(event.tag)) {
            saveDraft();
        } else if ("up_images".equals(event.tag) || "send_voice".equals(event.tag)) {
            String[] at = event.msg.split(",");
            row = Integer.parseInt(at[0]);
            child = Integer.parseInt(at[1]);
            if ("up_images".equals(event.tag)) {
                photoDialog.show(getWindow().getDecorView());
            } else {
                recordVoice();
            }
        }
    }

    private CheckStandardVo target() {
        return adapter.getData().get(row).getCheckStandardVos().get(child);
    }

    private void onRowClick(int viewId, int position) {
        Integer recordType = adapter.getData().get(position).getRecordType();
        row = position;
        if (viewId == R.id.ll_head && (recordType == 2 || recordType == 3)) {
            edit(recordType == 2 ? OtherActivity.class : RectificationOpinionsActivity.class, 0);
        } else if (viewId == R.id.ll_head) {
            adapter.setSelectedPosition(adapter.getSelectedPosition() == position ? -1 : position);
            layoutManager.scrollToPositionWithOffset(position, 0);
        } else if (viewId == R.id.tv_rectificationSuggestion || viewId == R.id.tv_penlin_rectificationSuggestion) {
            edit(RectificationOpinionsActivity.class, viewId == R.id.tv_rectificationSuggestion ? 0 : 1);
        } else {
            // ll_yes / ll_no answer for 无线烟感, ll_penlin_yes / ll_penlin_no for 简易喷淋
            child = viewId == R.id.ll_yes || viewId == R.id.ll_no ? 0 : 1;
            target().setRecordResult(viewId == R.id.ll_yes || viewId == R.id.ll_penlin_yes ? "是" : "否");
            adapter.notifyItemChanged(position);
            saveDraft();
        }
    }

    /**
     * Opens the screen that edits the standard of the row; it hands the standard back.
     */
    private void edit(Class<?> screen, int child) {
        this.child = child;
        startActivityForResult(new Intent(this, screen).putExtra(Const.KEY_EXTRA_DATA, target()), REQUEST_EDIT);
    }

    @Override
    public void selectionPhoto(int type) {
        if (type != 1) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
        } else if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            cameraFile = newPicture();
            Uri uri = FileProvider.getUriForFile(this, "com.torvitix.paicha.fileProvider", cameraFile);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
        } else {
            EasyPermissions.requestPermissions(this, "需要获取相机权限,以保证拍照功能正常使用", REQUEST_CAMERA, Manifest.permission.CAMERA);
        }
    }

    private File newPicture() {
        return new File(DeviceUtil.getPicturePath(this), System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_EDIT) {
            adapter.getData().get(row).getCheckStandardVos().set(child, (CheckStandardVo) data.getSerializableExtra(Const.KEY_EXTRA_DATA));
        } else {
            // a compressed copy in the app's pictures: the camera's shot is replaced, an album photo stays
            File photo = requestCode == REQUEST_CAMERA ? cameraFile : newPicture();
            String source = requestCode == REQUEST_CAMERA ? cameraFile.getPath() : FileSizeUtil.getRealPathFromURI(this, data.getData());
            if (!"1".equals(ImageUtils.compressBitmap(source, photo.getPath()))) {
                showSnackToast("照片存储失败！");
                return;
            }
            String paths = target().getFilePath();
            target().setFilePath(TextUtils.isEmpty(paths) ? photo.getPath() : paths + "," + photo.getPath());
        }
        adapter.notifyDataSetChanged();
        showSummary();
        saveDraft();
    }

    /**
     * Records a voice note for the standard into the recordings folder (我的录音) until the dialog
     * stops it.
     */
    private void recordVoice() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(this, "需要获取录音权限,以保证语音功能正常使用", REQUEST_VOICE, Manifest.permission.RECORD_AUDIO);
            return;
        }
        String name = target().getMinorName();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(new File(DeviceUtil.getFilePath(this, Const.VALUE_VOICE_PATH), name + "_" + System.currentTimeMillis() + ".amr").getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            stopRecording();
            showSnackToast("录音失败");
            return;
        }
        new AlertDialog.Builder(this).setTitle("正在录音").setMessage(name).setCancelable(false)
                .setPositiveButton("停止录音", (dialog, which) -> {
                    stopRecording();
                    showSnackToast("录音已保存到我的录音");
                }).show();
    }

    private void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before anything was recorded
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the form into the document: its standards, score and deduction.
     */
    protected void fillDoc() {
        int score = score();
        doc.setEnforceCheckStandardVOList(standards());
        doc.setScore(score);
        doc.setDeductionScore(100 - score);
    }

    /**
     * Stores the document.
     */
    protected void save() {
        fillDoc();
        run(Const.COMMITING, new Request() {
            @Override
            public ResData doInBackground() {
                return send();
            }

            @Override
            void onOk(ResData data) {
                onSaved();
            }
        });
    }

    /**
     * Sends the document, in the background: a new one is posted, a stored one replaced.
     */
    protected ResData send() {
        return doc.getId() == null ? OkHttpUtil.postResDataCommon(mContext, Urls.ENFORCE_CHECK_DOC, doc.toString())
                : OkHttpUtil.putResDataCommon(mContext, String.format(Urls.ENFORCE_CHECK_DOC_INFO, doc.getId()), doc.toString());
    }

    /**
     * The document is stored: the screens that list documents reload.
     */
    protected void onSaved() {
        EventBus.getDefault().post(new MessageEvent("doc_save"));
        showSnackToast("保存成功");
        finish();
    }

    protected void run(String tips, Request request) {
        updateProgressDialog(tips, false);
        new DelegateRespTask<ResData>(this, request).execute();
    }

    /**
     * A request to the server; an answer other than success shows its message.
     */
    abstract class Request implements DelegateRespCallback<ResData> {
        abstract void onOk(ResData data);

        @Override
        public void onPostExecute(ResData data) {
            if (data.getCode() != ResConst.SUCCESS) {
                showSnackToast(data.getMessage());
            } else {
                onOk(data);
            }
        }

        @Override
        public void onFinish() {
            closeProgressDialog();
        }
    }
}
