package com.android.third.bcache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide registry of shared services, one instance per class.
 */
public class BFactoryHelper {
    private static final BFactoryHelper FACTORY = new BFactoryHelper();

    private final Map<Class<?>, Object> beans = new LinkedHashMap<>();

    public static BFactoryHelper getBFactory() {
        return FACTORY;
    }

    public synchronized <T> void addBean(Class<T> clazz, T bean) {
        beans.put(clazz, bean);
    }

    /**
     * The bean registered under the class itself, else the first one that is an instance of it.
     */
    public synchronized <T> T getBean(Class<T> clazz) {
        Object bean = beans.get(clazz);
        if (bean == null) {
            for (Object b : beans.values()) {
                if (clazz.isInstance(b)) {
                    bean = b;
                    break;
                }
            }
        }
        return clazz.cast(bean);
    }
}
