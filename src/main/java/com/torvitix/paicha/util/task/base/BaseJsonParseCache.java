/*
 * Gives subclasses fastjson helpers that turn a JSON string into one object, into a typed list, or
 * into a generic type described by a TypeReference. It also holds a PreferUtil fetched from the
 * BFactory. Every helper returns null both for blank input and for any parse exception, so a null
 * result cannot tell the two apart.
 */
package com.torvitix.paicha.util.task.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;

import java.util.List;

public class BaseJsonParseCache {
    /**
     * Fetched during field initialisation, so every new instance performs its own BFactory lookup.
     */
    private PreferUtil preferUtil= BFactoryHelper.getBFactory().getBean(PreferUtil.class);

    public BaseJsonParseCache() {
    }

    public PreferUtil getPreferUtil() {
        return preferUtil;
    }

    protected <T> T json4Obj(String json, Class<T> cls) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        T t;
        try {
            t = JSONObject.parseObject(json, cls);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return t;
    }

    protected <T> List<T> json4Objs(String json, Class<T> cls) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        List<T> ts;
        try {
            ts = JSONArray.parseArray(json, cls);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ts;
    }
    /**
     * Use this overload when the target has generic arguments, such as a List<Foo> nested in a
     * Map, which a plain Class cannot carry.
     */
    protected <T> T json4Obj(String json, TypeReference<T> typeReference){
        if (StringUtils.isBlank(json)) {
            return null;
        }
        T t;
        try {
            t = JSON.parseObject(json, typeReference);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return t;
    }
}
