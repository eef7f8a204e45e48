package com.torvitix.paicha.util;

import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.torvitix.paicha.database.CacheDao;
import com.torvitix.paicha.database.vo.UserCacheType;
import com.torvitix.paicha.database.vo.UserCacheVo;
import com.torvitix.paicha.vo.UserVO;

/**
 * The app's settings, plus the cached user of the stored account.
 */
public class GdcPreferUtil extends PreferUtil {

    /**
     * The USERS cache row of the stored account, or null when there is none.
     */
    public UserVO getUserVo() {
        String accName = getString("accName", "");
        if (StringUtils.isBlank(accName)) {
            return null;
        }
        UserCacheVo cache = BFactoryHelper.getBFactory().getBean(CacheDao.class).getUserCache(accName, UserCacheType.USERS);
        if (cache == null || StringUtils.isBlank(cache.getContent())) {
            return null;
        }
        return JSONObject.parseObject(cache.getContent(), UserVO.class);
    }
}
