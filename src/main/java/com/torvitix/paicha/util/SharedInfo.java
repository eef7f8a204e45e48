package com.torvitix.paicha.util;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;

/**
 * Entities kept across starts, one per class (e.g. the task and the document of an offline
 * report), as JSON in the app's settings.
 */
public class SharedInfo {
    private static final SharedInfo instance = new SharedInfo();

    public static SharedInfo getInstance() {
        return instance;
    }

    /**
     * The kept entity of that class, or null.
     */
    public <T> T getEntity(Class<T> clazz) {
        String json = prefs().getString(key(clazz), "");
        return StringUtils.isBlank(json) ? null : JSON.parseObject(json, clazz);
    }

    public void putEntity(Object entity) {
        prefs().saveString(key(entity.getClass()), JSON.toJSONString(entity));
    }

    public void removeEntity(Class<?> clazz) {
        prefs().deleteForKey(key(clazz));
    }

    private static PreferUtil prefs() {
        return BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    private static String key(Class<?> clazz) {
        return "shared_" + clazz.getSimpleName();
    }
}
