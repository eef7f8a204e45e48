/*
 * Shows the app's download link and QR image from values cached in preferences, then asks the
 * backend for fresh ones. showLink reads the two preference keys, so it runs once right away,
 * showing the last saved values or empty text and the launcher icon on a first visit. It runs
 * again after a successful response has saved new values. The share button sends whatever text the
 * link view holds at that moment through a chooser. The request is cancelled in onDestroy.
 */
package com.torvitix.paicha.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.cons.Const;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.cons.Urls;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.ResData;

/**
 * 分享: the app's download link and its QR image, as the backend gives them (kept for the next
 * visit), and the link handed to Android's share chooser.
 */
public class ShareActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView tvUrl;
    private ImageView ivQrCode;
    private DelegateRespTask<ResData> qrCodeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initView(true);
        // Must follow initView, because showLink writes into the views found there.
        initData();
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("分享");
        tvUrl = findViewById(R.id.tvUrl);
        ivQrCode = findViewById(R.id.ivQrCode);
        findViewById(R.id.btnShare).setOnClickListener(this);
    }

    private void initData() {
        showLink();
        qrCodeTask = new DelegateRespTask<>(mContext, new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                return OkHttpUtil.getResDataCommon(mContext, Urls.BUSI_DATA_GET_QRCODE);
            }

            @Override
            public void onPostExecute(ResData resData) {
                // A failed response and a data object that json4Obj returns as null are handled
                // alike: the server message is shown and the cached values stay.
                JSONObject data = resData.getCode() == ResConst.SUCCESS ? json4Obj(resData.getData(), JSONObject.class) : null;
                if (data == null) {
                    showSnackToast(resData.getMessage());
                    return;
                }
                // Both values are saved before showLink runs, since showLink reads only
                // preferences.
                getPreferUtil().saveString(Const.KEY_CACHE_APP_DOWNLOAD_URL, data.getString("downloadUrl"));
                getPreferUtil().saveString(Const.KEY_CACHE_APP_QR_URL, data.getString("qrUrl"));
                showLink();
            }

            @Override
            public void onFinish() {
            }
        });
        qrCodeTask.execute();
    }

    private void showLink() {
        // An empty string is shown when nothing has been cached yet.
        tvUrl.setText(getPreferUtil().getString(Const.KEY_CACHE_APP_DOWNLOAD_URL, ""));
        // The launcher icon is shown while the image loads and when loading fails.
        Glide.with(this)
                .load(getPreferUtil().getString(Const.KEY_CACHE_APP_QR_URL, ""))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher))
                .apply(RequestOptions.errorOf(R.mipmap.ic_launcher))
                .into(ivQrCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // Shares the text on screen, which is empty if neither the cache nor the request
                // supplied a link.
                send.putExtra(Intent.EXTRA_TEXT, tvUrl.getText().toString());
                startActivity(Intent.createChooser(send, "分享"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the request so its result is not applied after the screen is gone.
        qrCodeTask.cancelTasks();
        super.onDestroy();
    }
}
