/*
 * Shows the route to a position passed in through Intent extras, using four tabs in a pager that
 * cannot be swiped: walk, cycling and drive reuse Fragment_MapRoute with a nav-type int, and bus
 * uses Fragment_MapBusRoute. onCreate builds the views and then asks for location permissions. The
 * pager is filled by initData only once they are granted, whether at once, through
 * onPermissionsGranted, or after returning from settings in onActivityResult. The call button goes
 * through the same permission path for CALL_PHONE, and a denial shows either an app-settings
 * dialog or a tip dialog that asks again or finishes. The key "extra_navtype" carries the title
 * string in the Intent and saved state, but a nav-type int in the fragment arguments.
 */
package com.torvitix.paicha.activity.investigation;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.fragment.Fragment_MapBusRoute;
import com.torvitix.paicha.activity.fragment.Fragment_MapRoute;
import com.torvitix.paicha.vo.enums.TypeNavigation;
import com.torvitix.paicha.widget.NoScrollViewPager;
import com.torvitix.paicha.widget.dialog.CallDialog;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class InstallPositionActivity extends BaseCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private TextView tvInstallationSite;
    private SmartTabLayout tabLayout;
    private FragmentPagerItemAdapter viewPagerAdapter;
    private FragmentManager fragmentManager;
    private NoScrollViewPager vpager;
    private ImageButton ibtnCall;

    private static final int CODE_PERMISSION_LOCATION = 10000;
    private static final int CODE_PERMISSION_CALL_PHONE = 10001;

    private String positions;
    private String title;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Positions are saved only when not blank, and the title only when non-null; restore reads
        // only the keys that are present.
        if (StringUtils.isNotBlank(positions)) {
            outState.putString("extra_datas", positions);
        }
        if (title != null) {
            outState.putString("extra_navtype", title);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_datas")) {
            positions = savedInstanceState.getString("extra_datas");
        }
        if (savedInstanceState.containsKey("extra_navtype")) {
            title = savedInstanceState.getString("extra_navtype");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_position_baidu);
        initView(true);

        // Must come after initView, because initData writes into the views that initView looks up.
        requestPermissions();
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        fragmentManager = getSupportFragmentManager();
        vpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        vpager.setNoScroll(true);
        // With four pages, a limit of 3 keeps every tab's fragment alive whichever tab is showing.
        vpager.setOffscreenPageLimit(3);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        tvInstallationSite = (TextView) findViewById(R.id.tvInstallationSite);
        ibtnCall = (ImageButton) findViewById(R.id.ibtnCall);
        ibtnCall.setOnClickListener(this);
    }

    /**
     * With no Intent the screen finishes. Otherwise every tab gets "extra_datas"; the three route
     * tabs each get their own copy with a different nav type, and the bus tab gets the base
     * bundle, which has no nav type.
     */
    private void initData() {
        setTitle("导航");
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        title = intent.getStringExtra("extra_navtype");
        positions = intent.getStringExtra("extra_datas");
        tvInstallationSite.setText(title);
        Bundle bundle = new Bundle();
        bundle.putString("extra_datas", positions);
        viewPagerAdapter = new FragmentPagerItemAdapter(fragmentManager, FragmentPagerItems.with(this)
                .add(R.string.tab_menu_position_walk, Fragment_MapRoute.class, createNavTypeBundle(bundle, TypeNavigation.WALK))
                .add(R.string.tab_menu_position_cycling, Fragment_MapRoute.class, createNavTypeBundle(bundle, TypeNavigation.BIKE))
                .add(R.string.tab_menu_position_drive, Fragment_MapRoute.class, createNavTypeBundle(bundle, TypeNavigation.DRIVE))
                .add(R.string.tab_menu_position_bus, Fragment_MapBusRoute.class, bundle)
                .create());
        vpager.setAdapter(viewPagerAdapter);
        tabLayout.setViewPager(vpager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private Bundle createNavTypeBundle(Bundle bundle, TypeNavigation typeNavigation) {
        // Copying gives each tab its own Bundle. Passing the same object to all three would leave
        // them sharing one value, the last one put (DRIVE), and it would also reach the bus tab's
        // bundle.
        Bundle b = new Bundle(bundle);
        b.putInt("extra_navtype", typeNavigation.getTypeInt());
        return b;
    }

    private CallDialog callDialog;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibtnCall) {
            requestCallPhonePermissions();
        }
    }

    class OnDialogClickListener implements View.OnClickListener {

        public OnDialogClickListener() {

        }

        @Override
        public void onClick(View v) {
            // Dismissal is guarded because callDialog may never have been created.
            if (v.getId() == R.id.btnCall) {
                callPhone();
                if (callDialog != null) {
                    callDialog.dismiss();
                }
            }
        }
    }

    private void callPhone() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runtime permissions exist only above LOLLIPOP_MR1, that is API 23 and up; below that they
     * are granted at install, so initData runs directly. Otherwise a request with
     * CODE_PERMISSION_LOCATION is made, and its answer comes back through
     * onRequestPermissionsResult.
     */
    public void requestPermissions() {
        String[] mPerms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (EasyPermissions.hasPermissions(this, mPerms)) {
                initData();
            } else {
                EasyPermissions.requestPermissions(this, "本应用需要获取定位权限,以保证地图功能正常使用", CODE_PERMISSION_LOCATION, mPerms);
            }
        } else {
            initData();
        }
    }

    /**
     * Follows the same path as the location request, but for CALL_PHONE, ending in
     * companyByCardId.
     */
    public void requestCallPhonePermissions() {
        String[] mPerms = {Manifest.permission.CALL_PHONE};
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (EasyPermissions.hasPermissions(this, mPerms)) {
                companyByCardId();
            } else {
                EasyPermissions.requestPermissions(this, "本应用需要获取拨打电话权限,以保证拨打紧急电话功能正常使用", CODE_PERMISSION_CALL_PHONE, mPerms);
            }
        } else {
            companyByCardId();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what invokes onPermissionsGranted or
        // onPermissionsDenied with the original request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == CODE_PERMISSION_LOCATION) {
            initData();
        } else if (requestCode == CODE_PERMISSION_CALL_PHONE) {
            companyByCardId();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // These generic texts are used for any other request code; the two known codes replace
        // them.
        String title = "权限已经被您拒绝";
        String message = "拒绝该权限，功能将不能使用";
        if (requestCode == CODE_PERMISSION_LOCATION) {
            title = "定位权限已经被您拒绝";
            message = "拒绝定位权限，地图功能将不能使用";
        } else if (requestCode == CODE_PERMISSION_CALL_PHONE) {
            title = "拨打电话权限已经被您拒绝";
            message = "拒绝拨打电话权限，拨打电话功能将不能使用";
        }
        // Once "never ask again" applies, the system prompt will not show again, so the user is
        // sent to app settings under the same request code, which onActivityResult later checks.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(title).setRationale("如果不打开此权限则无法使用该功能,点击确定去打开权限").setRequestCode(requestCode).build().show();
        } else {
            showTipDialog(message, requestCode);
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The negative button re-requests the
     * same permission set chosen by requestCode, and the positive button closes the activity.
     */
    private void showTipDialog(String message, int requestCode) {
        InstallPositionActivity activity = this;
        new AlertDialog.Builder(mContext).setTitle("提醒").setMessage(message).setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            if (requestCode == CODE_PERMISSION_LOCATION) {
                activity.requestPermissions();
            } else if (requestCode == CODE_PERMISSION_CALL_PHONE) {
                activity.requestCallPhonePermissions();
            }
        }).setPositiveButton("拒绝", (dialog, which) -> {
            dialog.dismiss();
            activity.finish();
        }).setCancelable(false).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from settings, both location permissions must be held for the map to
        // load; otherwise the activity finishes. A missing CALL_PHONE permission also finishes the
        // whole screen.
        if (requestCode == CODE_PERMISSION_LOCATION) {
            String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            if (EasyPermissions.hasPermissions(this, perms)) {
                initData();
            } else {
                finish();
            }
        } else if (requestCode == CODE_PERMISSION_CALL_PHONE) {
            String[] perms = {Manifest.permission.CALL_PHONE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                companyByCardId();
            } else {
                finish();
            }
        }
    }

    private void companyByCardId() {

    }
}
