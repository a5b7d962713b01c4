package com.bupt.koala.dateb.Utils.manager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the app's caches, one listener per name; registering a name again replaces it.
 */
public class AppCacheManager {

    public interface CacheOperateListener {
        void clearData();
    }

    private static final AppCacheManager instance = new AppCacheManager();
    private final Map<String, CacheOperateListener> listeners = new LinkedHashMap<>();

    public static AppCacheManager getInstance() {
        return instance;
    }

    public synchronized void addCacheOperateListener(String name, CacheOperateListener listener) {
        listeners.put(name, listener);
    }
}
