/*
 * Application whose addBean puts a service in the process-wide BFactoryHelper registry.
 */
package com.android.third.start;

import android.app.Application;

import com.android.third.bcache.BFactoryHelper;

public class BaseApplication extends Application {

    public <T> void addBean(Class<T> clazz, T bean) {
        BFactoryHelper.getBFactory().addBean(clazz, bean);
    }
}
