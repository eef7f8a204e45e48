package com.torvitix.paicha.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.torvitix.paicha.R;

import java.util.List;

/**
 * Base of the app's screens: the layout's toolbar, toasts, a progress dialog and JSON helpers
 * (the activity sibling of BaseFragment).
 */
public class BaseCompatActivity extends AppCompatActivity {
    protected Context mContext;
    private Toolbar toolbar;
    private ProgressDialog pdpd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Called after setContentView: makes the layout's toolbar (if any) the action bar, with a back
     * arrow when showBack is true. A double tap on it calls onToolbarDoubleClick.
     */
    protected void initView(boolean showBack) {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(showBack);
        toolbar.setNavigationOnClickListener(v -> onNavigationBack());
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onToolbarDoubleClick();
                return true;
            }
        });
        toolbar.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    protected void onToolbarDoubleClick() {
    }

    protected void onNavigationBack() {
        finish();
    }

    protected void hideToolBar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    protected void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * The menu the toolbar shows; 0 for none.
     */
    protected int getOptionsMenuResId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getOptionsMenuResId() != 0) {
            getMenuInflater().inflate(getOptionsMenuResId(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Blank messages are dropped. Shows a short Toast.
     */
    protected void showSnackToast(String msg) {
        if (StringUtils.isNotBlank(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the message in the progress dialog, opening one when none is showing.
     */
    protected void updateProgressDialog(String tipsStr, boolean cancelable) {
        if (pdpd == null || !pdpd.isShowing()) {
            pdpd = ProgressDialog.show(this, "", tipsStr, true, cancelable);
            pdpd.setCanceledOnTouchOutside(false);
        } else {
            pdpd.setMessage(tipsStr);
            pdpd.setCancelable(cancelable);
        }
    }

    protected void closeProgressDialog() {
        if (pdpd != null && pdpd.isShowing()) {
            pdpd.dismiss();
        }
    }

    public PreferUtil getPreferUtil() {
        return BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    /**
     * Null for blank input and for JSON that fails to parse.
     */
    protected <T> T json4Obj(String jsonStr, Class<T> clazz) {
        if (StringUtils.isBlank(jsonStr)) {
            return null;
        }
        try {
            return JSONObject.parseObject(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected <T> List<T> json4Objs(String jsonStr, Class<T> clazz) {
        if (StringUtils.isBlank(jsonStr)) {
            return null;
        }
        try {
            return JSONArray.parseArray(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
