/*
 * Turns the latest_version JSON into an XUpdate UpdateEntity. It unwraps the answer through
 * UpdateVO2 and copies the four update fields across.
 */
package com.torvitix.paicha.widget;

import com.alibaba.fastjson.JSONObject;
import com.torvitix.paicha.vo.UpdateVO;
import com.torvitix.paicha.vo.UpdateVO2;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * Reads the latest_version answer ({data: UpdateVO}) for XUpdate; an answer without data fails
 * with its message.
 */
public class CustomUpdateParser implements IUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        // Malformed JSON throws from parseObject and leaves parseJson before any check below.
        JSONObject answer = JSONObject.parseObject(json);
        // UpdateVO2 is the wrapper shape of the whole answer, and its getData yields the inner
        // UpdateVO.
        UpdateVO vo = answer.toJavaObject(UpdateVO2.class).getData();
        if (vo == null) {
            // The server's message becomes the exception text, so the caller of parseJson sees why
            // no update data came back.
            throw new Exception(answer.getString("message"));
        }
        // hasUpdate is true for any status other than 0; for example, 1 gives true and 0 gives
        // false.
        return new UpdateEntity()
                .setHasUpdate(vo.getUpdateStatus() != 0)
                .setVersionName(vo.getVersionName())
                .setUpdateContent(vo.getUpdateContent())
                .setDownloadUrl(vo.getDownloadUrl());
    }
}
