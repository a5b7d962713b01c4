/*
 * Tracks live activities in a shared, synchronized linked list ordered by creation, treating the
 * last element as the current or top activity. After init supplies the Application,
 * registerActivityListener hooks lifecycle callbacks that push each activity when it is created
 * and pop it when it is destroyed. The finish methods remove activities from the list and call
 * finish on them, and the destroy callback then skips anything already removed. The list and
 * application are static, so every caller of getInstance shares the same state.
 */
package com.bupt.koala.dateb.Utils.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.bupt.koala.dateb.Utils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ActivityManager {

    /**
     * Log tag used for the push and pop size messages.
     */
    private String TAG = "ActivityCountTest";

    private volatile static ActivityManager instance;

    /**
     * Set only by init. registerActivityListener dereferences it, so init must be called before
     * registering.
     */
    private static Application app;

    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * init this with the application
     */
    public ActivityManager init(Application application) {
        app = application;
        return this;
    }

    /**
     * 并发集合
     */
    private static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());

    /**
     * 添加Activity
     */
    public void pushActivity(Activity activity) {
        mActivitys.add(activity);
        LogUtils.d(TAG, "pushActivity=" + mActivitys.size());
    }

    /**
     * 移除Activity
     */
    public void popActivity(Activity activity) {
        // Removes the first matching entry. An activity that is not in the list is ignored, and
        // only the size is logged.
        mActivitys.remove(activity);
        LogUtils.d(TAG, "popActivity:" + "size:" + mActivitys.size());
    }

    /**
     * Get the current Activity（Activity in the foreground）
     */
    public static Activity currentActivity() {
        Activity activity = null;
        if (mActivitys != null && !mActivitys.isEmpty()) {
            // The last index is size minus one. For example, after A, B and C are created in that
            // order, this returns C.
            activity = mActivitys.get(mActivitys.size() - 1);
        }
        return activity;
    }

    /**
     * finish Current Activity（Activity in the foreground）
     */
    public void finishCurrentActivity() {
        if (mActivitys != null && !mActivitys.isEmpty()) {
            Activity activity = mActivitys.get(mActivitys.size() - 1);
            finishActivity(activity);
        }
    }

    /**
     * finish designated Activity
     */
    public void finishActivity(Activity activity) {
        if (mActivitys != null && !mActivitys.isEmpty()) {
            if (activity != null) {
                // Removing before calling finish means that when onActivityDestroyed later runs,
                // contains is false and popActivity is skipped.
                mActivitys.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * finish designated Activity using the cls class
     */
    public void finishActivity(Class<?> cls) {
        if (mActivitys != null && !mActivitys.isEmpty()) {
            // iterate over a copy, finishActivity removes from the list
            for (Activity activity : new ArrayList<>(mActivitys)) {
                // Matches the exact runtime class only, so instances of subclasses of cls are not
                // finished.
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        }
    }

    /**
     * Find a designated Activity according to the Class
     */
    public Activity findActivity(Class<?> cls) {
        Activity targetActivity = null;
        if (mActivitys != null) {
            for (Activity activity : mActivitys) {
                // Stops at the first match, which is the oldest live instance of that class
                // because the list is in creation order.
                if (activity.getClass().equals(cls)) {
                    targetActivity = activity;
                    break;
                }
            }
        }
        return targetActivity;
    }

    /**
     * return Top Activity
     */
    public Activity getTopActivity() {
        synchronized (mActivitys) {
            // Holds the last index, which is -1 for an empty list. In that case the method returns
            // null instead of calling get.
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            return mActivitys.get(size);
        }
    }

    /**
     * 获取栈顶activity名称
     */
    public String getTopActivityName() {
        synchronized (mActivitys) {
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            Activity activity = mActivitys.get(size);
            return activity.getClass().getName();
        }

    }

    /**
     * Finish All Activity
     */
    public void finishAllActivity() {
        if (mActivitys != null) {
            for (Activity activity : mActivitys) {
                // Each activity is finished first and then the whole list is cleared. Destroy
                // callbacks that arrive afterwards see an empty list and return early.
                activity.finish();
            }
            mActivitys.clear();
        }
    }

    public void appExit() {
        // Any exception thrown while finishing is caught and discarded, so appExit itself never
        // propagates an error.
        try {
            finishAllActivity();
        } catch (Exception e) {
        }
    }

    /**
     * 注册activity 回调，于managerlifecycle
     */
    public void registerActivityListener() {
        // Lifecycle callbacks exist only from API level 14. On older devices nothing is
        // registered, and the list grows only through direct pushActivity calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Pushing on create rather than on resume means "top" is the most recently
                    // created activity that is still alive, not necessarily the one being shown.
                    pushActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (mActivitys == null || mActivitys.isEmpty()) {
                        return;
                    }
                    // Activities already removed by finishActivity or finishAllActivity fail this
                    // check, so they are not removed twice.
                    if (mActivitys.contains(activity)) {
                        popActivity(activity);
                    }
                }
            });
        }
    }


}
