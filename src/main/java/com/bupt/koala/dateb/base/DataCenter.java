package com.bupt.koala.dateb.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of data listeners, one per task id; a later registration for the same id
 * replaces the earlier one. Call on the main thread.
 */
public class DataCenter implements IDataCenter {
    private static final DataCenter instance = new DataCenter();
    private final Map<Integer, OnDataChangeListener> listeners = new HashMap<>();

    public static DataCenter getInstance() {
        return instance;
    }

    @Override
    public void registerListener(int taskId, OnDataChangeListener listener) {
        listeners.put(taskId, listener);
    }

    @Override
    public void unregisterListener(int taskId) {
        listeners.remove(taskId);
    }

    @Override
    public void requestLoadData(int taskId) {
        OnDataChangeListener listener = listeners.get(taskId);
        if (listener != null) {
            listener.requestLoadData(taskId);
        }
    }

    @Override
    public void notifyDataChange(int taskId) {
        OnDataChangeListener listener = listeners.get(taskId);
        if (listener != null) {
            listener.onDataChange(taskId);
        }
    }

    @Override
    public void onResume(int taskId) {
        OnDataChangeListener listener = listeners.get(taskId);
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void onPause(int taskId) {
        OnDataChangeListener listener = listeners.get(taskId);
        if (listener != null) {
            listener.onPause();
        }
    }

    /**
     * Destroys and drops the listener of taskId. Task id 0 (no task uses it) forgets every listener
     * without calling them, as on logout, when their screens are being finished anyway.
     */
    @Override
    public void onDestroy(int taskId) {
        if (taskId == 0) {
            listeners.clear();
            return;
        }
        OnDataChangeListener listener = listeners.remove(taskId);
        if (listener != null) {
            listener.onDestroy();
        }
    }
}
