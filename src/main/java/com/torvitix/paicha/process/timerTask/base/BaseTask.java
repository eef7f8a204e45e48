/*
 * Base for periodic jobs: a subclass supplies a TimerTask through createTimeTask, and scheduleTask
 * runs it on a daemon Timer with the period given in seconds. It also gives subclasses a
 * PreferUtil taken from BFactoryHelper's bean factory, and fastjson helpers that turn parse
 * failures into null.
 */
package com.torvitix.paicha.process.timerTask.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseTask {

    private Timer timer;

    private TimerTask timerTask;

    private long period;

    protected final Context context;

    private PreferUtil preferUtil;

    protected BaseTask(Context context, long period) {
        this.context = context;
        this.period = period;
        preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    public void scheduleTask() {
        // Cancelling any earlier timer first makes a repeated scheduleTask replace the schedule
        // instead of adding a second one.
        stopTask();
        timer = new Timer(true);
        timerTask = this.createTimeTask();
        // Delay 0 runs the first tick at once; period is in seconds, so period 30 gives a run
        // every 30000 ms.
        timer.schedule(this.createTimeTask(), 0, 1000 * period);
    }

    public void stopTask() {
        if (null != timer) {
            timer.cancel();
        }
        if (null != timerTask) {
            timerTask.cancel();
        }
    }

    public PreferUtil getPreferUtil() {
        return preferUtil;
    }

    protected abstract TimerTask createTimeTask();

    protected <T> T json4Obj(String str, Class<T> cls) {
        try {
            return JSONObject.parseObject(str, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected <T> T json4Obj(String str, TypeReference<T> tr) {
        // Blank input returns null without calling the parser; the Class overloads have no such
        // check.
        if (StringUtils.isBlank(str)) {
            return null;
        }
        try {
            return JSON.parseObject(str, tr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected <T> List<T> json4Objs(String str, Class<T> cls) {
        try {
            return JSONArray.parseArray(str, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void destroy() {
        timer.cancel();
    }
}
