/*
 * Describes a refresh task by its id and its refresh period.
 */
package com.bupt.koala.dateb.base;

public interface IDataRefreshTask {

    public int getRefreshPeriod();

    public int getTaskId();
}
