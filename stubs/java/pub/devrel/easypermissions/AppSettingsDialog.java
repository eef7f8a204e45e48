// Stand-in for the EasyPermissions library's settings dialog: explains a permanently denied
// permission and opens this app's system settings page for a result.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.activity;
        // An unset title or rationale gives no text here, while EasyPermissions uses its default
        // strings. 取消 only closes the dialog, so onActivityResult is never called, whereas
        // EasyPermissions reports the request code there on cancel too.
        new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setPositiveButton("确定", (d, w) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), builder.requestCode))
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String rationale;
        private int requestCode = DEFAULT_SETTINGS_REQ_CODE;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
