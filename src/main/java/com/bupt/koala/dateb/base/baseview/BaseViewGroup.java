/*
 * Drives a screen piece through a main-looper Handler whose messages go through dispatchMessage.
 * Each data task runs in a loop: a load request (1001) calls onRequestLoadData and, for a periodic
 * unpaused task, queues a refresh (1000) after its period. That refresh calls onRefresh, which by
 * default requests a load again. The paused flag and the task list are shared by this loop and the
 * lifecycle calls: pause drops queued refreshes, resume restarts the periodic tasks, and destroy
 * unregisters the tasks and empties the queue.
 */
package com.bupt.koala.dateb.base.baseview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bupt.koala.dateb.base.DataCenter;
import com.bupt.koala.dateb.base.IDataRefreshTask;
import com.bupt.koala.dateb.base.IView;
import com.bupt.koala.dateb.base.OnDataChangeListener;
import com.bupt.koala.dateb.i.OnActivityResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of screen that is not itself a View: it inflates getRootViewResId() (or takes a view
 * through setRootView), and the host adds getRootView() where it wants.
 * <p>
 * Use: createRootView(container) or setRootView(view), then init(). init() calls onInitChildren(),
 * joins a BaseLibActivity host (which forwards onResume/onPause/onDestroy), registers the
 * getDataRefreshTasks() with the DataCenter and posts one onRequestLoadData(taskId) per task on the
 * main thread; a task with a period reloads every period ms. Handler codes 1000 and 1001 are used
 * here; every other code goes to handleMessage.
 */
public class BaseViewGroup implements IView, OnDataChangeListener, OnActivityResult, Handler.Callback {

    public static final int VISIBLE = View.VISIBLE;
    public static final int GONE = View.GONE;

    /**
     * Subclass messages must use other what codes, or dispatchMessage consumes them before
     * handleMessage sees them.
     */
    private static final int MSG_REFRESH_DATA_PERIOD = 1000;
    private static final int MSG_REQUEST_LOAD_DATA = 1001;

    private final Context context;
    private View rootView;
    private View.OnClickListener onClickListener;
    private Handler handler;
    /**
     * Starts false, so the first onResume returns at once and only a resume after a pause reloads.
     */
    private boolean paused;
    private final List<IDataRefreshTask> dataRefreshTasks = new ArrayList<>();

    /**
     * Kept in a field so that setRootView can remove this same instance from a replaced view.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            onAttachedToWindow(v);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            onDetachedFromWindow(v);
        }
    };

    public BaseViewGroup(Context context) {
        this.context = context;
    }

    /**
     * Inflates the layout against the container for its layout params, without adding it.
     */
    @Override
    public void createRootView(ViewGroup viewContainer) {
        // A subclass that returns 0 leaves rootView as it was, so it stays null unless setRootView
        // was called.
        if (getRootViewResId() != 0) {
            setRootView(LayoutInflater.from(context).inflate(getRootViewResId(), viewContainer, false));
        }
    }

    @Override
    public void setRootView(View view) {
        // Unhooks the old view so its attach and detach events stop reaching this object.
        if (rootView != null) {
            rootView.removeOnAttachStateChangeListener(attachListener);
        }
        rootView = view;
        if (view != null) {
            view.addOnAttachStateChangeListener(attachListener);
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getRootViewResId() {
        return 0;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Created lazily and synchronized so that concurrent first calls share one handler, which
     * always runs on the main looper whatever thread asks.
     */
    @Override
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return dispatchMessage(msg);
                }
            });
        }
        return handler;
    }

    private boolean dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_LOAD_DATA:
                onRequestLoadData(msg.arg1);
                IDataRefreshTask task = findTask(msg.arg1);
                // findTask returns null after onDestroy clears the list, so a load still queued
                // then runs once but schedules nothing more.
                if (task != null && task.getRefreshPeriod() > 0 && !paused) {
                    // Drops the refresh already queued for this task, so that an early reload
                    // restarts the timer instead of adding a second one; with period 5000 and
                    // onDataChange at 2000, the next refresh comes at 7000 only.
                    getHandler().removeMessages(MSG_REFRESH_DATA_PERIOD, task);
                    getHandler().sendMessageDelayed(getHandler().obtainMessage(MSG_REFRESH_DATA_PERIOD, msg.arg1, 0, task),
                            task.getRefreshPeriod());
                }
                return true;
            case MSG_REFRESH_DATA_PERIOD:
                // With the default onRefresh this posts a new load, which queues the next refresh;
                // an override that does not end in requestLoadData stops the periodic loop.
                onRefresh(msg.arg1);
                return true;
            default:
                return handleMessage(msg);
        }
    }

    /**
     * Linear search; if two tasks share an id, the first one added is returned.
     */
    private IDataRefreshTask findTask(int taskId) {
        for (IDataRefreshTask task : dataRefreshTasks) {
            if (task.getTaskId() == taskId) {
                return task;
            }
        }
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void init() {
        // Child views are set up before any load is requested.
        onInitChildren();
        if (context instanceof BaseLibActivity) {
            ((BaseLibActivity) context).addChildView(this);
        }
        List<IDataRefreshTask> tasks = getDataRefreshTasks();
        if (tasks != null) {
            for (IDataRefreshTask task : tasks) {
                dataRefreshTasks.add(task);
                // DataCenter keeps one listener per id, so if another view group later registers
                // the same task id, that one receives the calls instead.
                DataCenter.getInstance().registerListener(task.getTaskId(), this);
                // This reaches back to requestLoadData on this object, which only posts a message,
                // so onRequestLoadData runs after init returns.
                DataCenter.getInstance().requestLoadData(task.getTaskId());
            }
        }
    }

    @Override
    public void onInitChildren() {
    }

    @Override
    public List<IDataRefreshTask> getDataRefreshTasks() {
        return null;
    }

    /**
     * Posts the load, so onRequestLoadData runs on the main thread after the caller has attached
     * the root view.
     */
    @Override
    public void requestLoadData(int taskId) {
        // arg1 carries the task id; arg2 is unused.
        getHandler().obtainMessage(MSG_REQUEST_LOAD_DATA, taskId, 0).sendToTarget();
    }

    @Override
    public void onRequestLoadData(int taskId) {
    }

    @Override
    public void onDataChange(int taskId) {
        onRefresh(taskId);
    }

    @Override
    public void onRefresh(int taskId) {
        requestLoadData(taskId);
    }

    @Override
    public boolean handleBackKeyPressed() {
        return false;
    }

    @Override
    public void onAttachedToWindow(View view) {
    }

    @Override
    public void onDetachedFromWindow(View view) {
    }

    /**
     * Periodic tasks stop while paused and reload on resume.
     */
    @Override
    public void onResume() {
        // Makes repeated onResume calls harmless.
        if (!paused) {
            return;
        }
        paused = false;
        for (IDataRefreshTask task : dataRefreshTasks) {
            // Tasks with period 0 load only once and are not reloaded on resume.
            if (task.getRefreshPeriod() > 0) {
                onRefresh(task.getTaskId());
            }
        }
    }

    @Override
    public void onPause() {
        // Only queued refreshes are removed; a load already queued still runs, but it schedules no
        // refresh while paused.
        paused = true;
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH_DATA_PERIOD);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering goes by id alone, so it removes whatever listener DataCenter currently
        // holds for that id.
        for (IDataRefreshTask task : dataRefreshTasks) {
            DataCenter.getInstance().unregisterListener(task.getTaskId());
        }
        dataRefreshTasks.clear();
        if (handler != null) {
            // A null token clears every pending message and callback, including those a subclass
            // posted.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
