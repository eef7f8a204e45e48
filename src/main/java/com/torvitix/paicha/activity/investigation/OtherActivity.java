/*
 * Lets the user edit a CheckStandardVo received in the "extra_data" extra (problem description,
 * criterion, score and a set of photos) and hands it back as the activity result when the save
 * menu item is chosen. Photos live in the object as one comma-joined path string, which initData
 * splits into grid items and save joins again. While the grid holds fewer than 8 entries, its last
 * item is an add tile with id -1, which opens TakePhotoDialog. The dialog calls back into
 * selectionPhoto, which starts the camera (request 116, after a camera permission check) or the
 * gallery picker (request 117). onActivityResult compresses each returned image into a new file
 * and appends it to the grid before the add tile.
 */
package com.torvitix.paicha.activity.investigation;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.third.widget.ScrollBarGridView;
import com.kincai.libjpeg.ImageUtils;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.investigation.adapter.MultiMediaAdapter;
import com.torvitix.paicha.listener.PhotoSelectionListener;
import com.torvitix.paicha.util.DeviceUtil;
import com.torvitix.paicha.util.FileSizeUtil;
import com.torvitix.paicha.vo.CheckStandardVo;
import com.torvitix.paicha.vo.MultiMediaVo;
import com.torvitix.paicha.widget.TakePhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class OtherActivity extends BaseCompatActivity implements PhotoSelectionListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Request code shared by the EasyPermissions request and its granted and denied callbacks;
     * only the camera permission is asked for under it.
     */
    private static final int RC_CAMERA_AND_RECORD_AUDIO = 10000;

    private EditText edProblemDescription;
    private EditText edCriterion;
    private EditText edScore;
    private ScrollBarGridView gridView;

    private MultiMediaAdapter adapter;
    private TakePhotoDialog dialog;

    /**
     * Stays null unless the launching intent carries extra_data; save writes the edited fields
     * into this same object.
     */
    private CheckStandardVo standardVo = null; //问题描述vo

    private String lastFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_other);
        // Restored before initView and initData, so a camera result that arrives after the
        // activity is recreated still finds the file that openCamera created.
        if (savedInstanceState != null) {
            lastFilePath = savedInstanceState.getString("lastFilePath");
        }

        initView(true);
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lastFilePath", lastFilePath);
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_save_title;
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("问题录入");

        edProblemDescription = findViewById(R.id.edProblemDescription);
        edCriterion = findViewById(R.id.edCriterion);
        edScore = findViewById(R.id.edScore);

        gridView = findViewById(R.id.gridView);
        adapter = new MultiMediaAdapter(this, gridView, 8);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MultiMediaVo vo = (MultiMediaVo) parent.getItemAtPosition(position);
                // Only the add tile (id -1) reacts here; taps on photo tiles do nothing in this
                // listener.
                if (vo != null) {
                    if (vo.getId() == -1) {
                        showTakePhotoDialog();
                    }
                }
            }
        });
    }

    private void showTakePhotoDialog() {
        // Built once and reused; this activity is both its context and its PhotoSelectionListener.
        if (dialog == null) {
            dialog = new TakePhotoDialog(this, this);
        }
        dialog.show(getWindow().getDecorView());
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            standardVo = (CheckStandardVo) intent.getSerializableExtra("extra_data");
        }

        if (standardVo != null) {
            edProblemDescription.setText(standardVo.getProblemDescription());
            edCriterion.setText(standardVo.getCriterion());
            // A null score shows as empty text; otherwise the Integer is turned into text, e.g. 5
            // becomes "5".
            edScore.setText(standardVo.getScore() != null ? standardVo.getScore() + "" : "");
        }

        List<MultiMediaVo> datas = new ArrayList<>();
        if (standardVo != null && standardVo.getFilePath() != null) {
            // For example, "a.jpg,b.jpg" gives items (0, a.jpg) and (1, b.jpg); an empty string
            // gives one item with an empty path.
            String[] split = standardVo.getFilePath().split(",");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    datas.add(new MultiMediaVo(i, split[i]));
                }
            }
        }

        // For example, 3 stored photos plus the add tile make 4 items, while 8 or more photos get
        // no add tile.
        if (datas.size() < 8) {
            datas.add(new MultiMediaVo(-1, ""));
        }
        adapter.clearAndAppendData(datas);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        Intent intent = new Intent();
        standardVo.setProblemDescription(edProblemDescription.getText().toString());
        standardVo.setCriterion(edCriterion.getText().toString());
        String scoreStr = edScore.getText().toString();
        // Empty text keeps the previous score; Integer.parseInt throws NumberFormatException for
        // text that is not an integer.
        if (!TextUtils.isEmpty(scoreStr)) {
            standardVo.setScore(Integer.parseInt(scoreStr));
        }
        String path = null;
        List<MultiMediaVo> multiMediaVos = adapter.getDatas();
        // Joins the paths of every non-placeholder item in grid order, e.g. [a, b, add] gives
        // "a,b"; with no photos, path stays null and so does the stored filePath.
        for (int i = 0; i < multiMediaVos.size(); i++) {
            MultiMediaVo vo = multiMediaVos.get(i);
            if (vo.getId() != -1) {
                if (path == null) {
                    path = vo.getMediaPath();
                } else {
                    path += "," + vo.getMediaPath();
                }
            }
        }
        standardVo.setFilePath(path);
        intent.putExtra("extra_data", standardVo);
        setResult(RESULT_OK, intent);
        finish();
    }

    ////////////////////////////////////////////////////
    ///////////   photo selection Listener    //////////
    ////////////////////////////////////////////////////
    @Override
    public void selectionPhoto(int type) {
        // Type 1 goes to the camera; any other value opens the gallery picker.
        if (type == 1) { //拍照
            requestPermissions();
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 117);
        }
    }

    /**
     * 拍照
     * 先判断是否获得摄像头访问权限
     */
    public void requestPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        // Runtime permission checks apply only above API 22; on older devices the camera opens
        // directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (EasyPermissions.hasPermissions(this, perms)) {
                openCamera();
            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(this, "需要获取相机权限,以保证拍照功能正常使用",
                        RC_CAMERA_AND_RECORD_AUDIO, perms);
            }
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        Uri imageUri;
        // Timestamp base name kept in a field (and in the saved state, in case this screen is
        // recreated meanwhile) because getImageUri and getImageToView rebuild the same file path
        // after the camera returns.
        lastFilePath = System.currentTimeMillis() + "";
        // The output file is created up front in the app's picture directory; any exception from
        // mkdirs or createNewFile is ignored and the camera is launched anyway.
        File file = new File(DeviceUtil.getPicturePath(this), lastFilePath + ".jpg");
        try {
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
        } catch (Exception e) {

        }
        //判断Android版本是否是7.0以上,是则用FileProvider方式访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(mContext,
                    "com.torvitix.paicha.fileProvider", file);//通过FileProvider创建一个content类型的Uri
        } else {
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 116);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions parses the result and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //用户权限回调返回成功的
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_CAMERA_AND_RECORD_AUDIO: {
                openCamera();
                break;
            }
        }
    }

    //用户权限回调返回失败
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_CAMERA_AND_RECORD_AUDIO: {
                // After "don't ask again", only the system settings screen can grant it; its
                // return is handled in onActivityResult under DEFAULT_SETTINGS_REQ_CODE.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this).
                            setTitle("相机权限已经被您拒绝")
                            .setRationale("如果不打开此权限则无法使用该功能,点击确定去打开权限")
                            .build()
                            .show();
                } else {
                    showTipDialog();
                }
                break;
            }
        }
    }

    private void showTipDialog() {
        // The dialog cannot be dismissed by tapping outside it; "取消" asks for the permission
        // again, and "确定" closes the screen without setting a result.
        new AlertDialog.Builder(mContext)
                .setTitle("提醒")
                .setMessage("拒绝该项权限，拍照功能将不能使用")
                .setNegativeButton("取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    requestPermissions();
                })
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                })
                .setCancelable(false)
                .create().show();
    }

    //打开相机拍照回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves the grid unchanged; the settings screen always
        // comes back cancelled.
        if (resultCode != RESULT_OK && requestCode != AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            return;
        }
        if (requestCode == 116) {
            // The full-size shot written to lastFilePath.jpg is compressed into a second,
            // timestamp-named file, and the original is then deleted.
            if (DeviceUtil.checkSDCard()) {
                Uri uri = getImageUri();
                if (uri != null) {
                    String filePath = new File(DeviceUtil.getPicturePath(this), System.currentTimeMillis() + ".jpg").getPath();
                    ImageUtils.compressBitmap(uri.getPath(), filePath);
                    // The last item is the add tile that was tapped. For example, 6 photos plus
                    // the add tile (7 items) become 6 after removal, 7 after the append, and the
                    // add tile returns to make 8; with 7 photos, no add tile is appended.
                    adapter.removeData(adapter.getCount() - 1);
                    adapter.appendData(new MultiMediaVo(0, filePath));
                    if (adapter.getCount() < 8) {
                        adapter.appendData(new MultiMediaVo(-1, ""));
                    }
                    //把最初的照片删掉
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    // Fallback path that reads the thumbnail Bitmap from the result extras instead
                    // of the output file.
                    getImageToView(data);
                }
            } else {
                showSnackToast("未找到存储卡，无法存储照片！");
            }
        } else if (requestCode == 117) {
            // The picked image is resolved to a file path on disk before compression.
            Uri uri = data.getData();
            if (uri != null) {
                // A copy in the app's pictures, so removing the tile leaves the album's photo.
                String filePath = new File(DeviceUtil.getPicturePath(this), System.currentTimeMillis() + ".jpg").getPath();
                ImageUtils.compressBitmap(FileSizeUtil.getRealPathFromURI(this, uri), filePath);
                adapter.removeData(adapter.getCount() - 1);
                adapter.appendData(new MultiMediaVo(0, filePath));
                // Same cap as the camera branch: the add tile is appended only while fewer than 8
                // items remain.
                if (adapter.getCount() >= 8) {
                    return;
                }
                adapter.appendData(new MultiMediaVo(-1, ""));
            }
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Coming back from settings: the camera opens if permission is now held, otherwise the
            // request cycle starts again.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                openCamera();
            } else {
                requestPermissions();
            }
        }
    }

    protected Uri getImageUri() {
        // Rebuilds the same directory and name that openCamera used; Uri.fromFile never returns
        // null, so the caller's null check always passes.
        return Uri.fromFile(new File(DeviceUtil.getPicturePath(this), lastFilePath + ".jpg"));
    }

    protected void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // Resolves to the same file openCamera created (directory, separator, timestamp,
            // ".jpg"), so the thumbnail overwrites it at quality 40.
            String filePath = String.format("%s%s.jpg",
                    DeviceUtil.getPicturePath(this), File.separator + lastFilePath);

            // 照片本地存储方法
            String result = ImageUtils.compressBitmap(photo, photo.getWidth(), photo.getHeight(), 40, filePath.getBytes(), true);

            if ("1".equals(result)) {// 根据字节数组返回1:成功
                adapter.removeData(adapter.getCount() - 1);
                adapter.appendData(new MultiMediaVo(0, filePath));
                if (adapter.getCount() < 8) {
                    adapter.appendData(new MultiMediaVo(-1, ""));
                }
            } else {
                showSnackToast("照片存储失败！");
            }
        }
    }

}
