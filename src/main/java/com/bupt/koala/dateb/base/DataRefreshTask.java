package com.bupt.koala.dateb.base;

/**
 * A load job of a view group: its task id and its refresh period in milliseconds (0 loads once).
 */
public class DataRefreshTask implements IDataRefreshTask {
    private final int taskId;
    private final int refreshPeriod;

    public DataRefreshTask(int taskId, int refreshPeriod) {
        this.taskId = taskId;
        this.refreshPeriod = refreshPeriod;
    }

    @Override
    public int getRefreshPeriod() {
        return refreshPeriod;
    }

    @Override
    public int getTaskId() {
        return taskId;
    }
}
