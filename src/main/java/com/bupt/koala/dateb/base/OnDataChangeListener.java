/*
 * Declares a receiver of per-task data changes and load requests that also follows resume, pause
 * and destroy and lists its refresh tasks.
 */
package com.bupt.koala.dateb.base;

import java.util.List;

public interface OnDataChangeListener {
    public void onDataChange(int taskId);

    public void onResume();

    public void onPause();

    public void onRequestLoadData(int taskId);

    public void requestLoadData(int taskId);

    public void onDestroy();

    public List<IDataRefreshTask> getDataRefreshTasks();
}
