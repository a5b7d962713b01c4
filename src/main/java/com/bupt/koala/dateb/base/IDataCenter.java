/*
 * Declares a data hub keyed by task id: listeners register per task, loads are requested, changes
 * notified, and lifecycle events forwarded.
 */
package com.bupt.koala.dateb.base;

public interface IDataCenter {

    public void registerListener(int taskId, OnDataChangeListener listener);

    public void unregisterListener(int taskId);

    public void requestLoadData(int taskId);
    public void notifyDataChange(int taskId);

    public void onResume(int taskId);
    public void onPause(int taskId);

    public void onDestroy(int taskId);
}
