// Stand-in for the XUpdate library (not served): one update check, made by XUpdate.newBuild(context).
// It asks the app's IUpdateHttpService, parses the answer with the app's IUpdateParser and tells the
// user whether a newer version exists; a failed check goes to the OnUpdateFailureListener.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class UpdateManager {
    /** UpdateError codes: the request failed, or its answer could not be read. */
    public static final int CHECK_FAILED = 1, PARSE_FAILED = 2;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    private IUpdateParser parser;

    UpdateManager(Context context) {
        this.context = context;
    }

    public UpdateManager updateUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateManager updateParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public void update() {
        XUpdate x = XUpdate.get();
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                main.post(() -> {
                    UpdateEntity entity;
                    try {
                        entity = parser.parseJson(result);
                    } catch (Exception e) {
                        fail(new UpdateError(PARSE_FAILED, "版本信息解析失败：" + e.getMessage()));
                        return;
                    }
                    show(entity);
                });
            }

            @Override
            public void onError(Throwable error) {
                main.post(() -> fail(new UpdateError(CHECK_FAILED, "查询版本更新失败：" + error.getMessage())));
            }
        };
        if (x.isGet) {
            x.httpService.asyncGet(url, x.params, callback);
        } else {
            x.httpService.asyncPost(url, x.params, callback);
        }
    }

    private void show(UpdateEntity entity) {
        if (entity == null || !entity.isHasUpdate()) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        // This is a plain dialog whose 升级 only opens the download URL in a viewer, whereas XUpdate
        // downloads and installs the package itself.
        new AlertDialog.Builder(context)
                .setTitle("是否升级到" + entity.getVersionName() + "版本？")
                .setMessage(entity.getUpdateContent())
                .setPositiveButton("升级", (d, w) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()))))
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void fail(UpdateError error) {
        if (XUpdate.get().failureListener != null) {
            XUpdate.get().failureListener.onFailure(error);
        }
        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
