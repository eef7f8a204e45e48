// Stand-in for the XUpdate library (not served): the app's global update settings, and update checks.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.LinkedHashMap;
import java.util.Map;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();

    Application context;
    boolean isGet;
    final Map<String, Object> params = new LinkedHashMap<>();
    OnUpdateFailureListener failureListener;
    IUpdateHttpService httpService;

    public static XUpdate get() {
        return INSTANCE;
    }

    /** An update check, shown in this context. */
    public static UpdateManager newBuild(Context context) {
        return new UpdateManager(context);
    }

    /**
     * debug, isWifiOnly, isAutoMode and supportSilentInstall ignore their argument in this stub,
     * while XUpdate applies them (logging, wifi-only checks, automatic mode, silent install).
     */
    public XUpdate debug(boolean debug) {
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean silent) {
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        this.httpService = service;
        return this;
    }

    public void init(Application application) {
        this.context = application;
    }
}
