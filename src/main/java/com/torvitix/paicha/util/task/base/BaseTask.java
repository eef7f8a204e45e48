/*
 * Extends the JSON helpers with a stack of AsyncTasks that subclasses register and unregister, and
 * a SparseArray of extra parameters keyed by int. isFinished reports whether that stack is empty,
 * and cancelTasks interrupts only the tasks still running.
 */
package com.torvitix.paicha.util.task.base;

import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.Stack;

public class BaseTask extends BaseJsonParseCache {

    private Stack<AsyncTask<Void, Integer, ?>> tasks = null;

    private SparseArray<Object> extParam = new SparseArray<Object>();

    public BaseTask() {
        this.tasks = new Stack<AsyncTask<Void, Integer, ?>>();
    }

    protected void addTask(AsyncTask<Void, Integer, ?> task) {
        tasks.add(task);
    }

    protected void removeTask(AsyncTask<Void, Integer, ?> task) {
        tasks.remove(task);
    }

    /**
     * Cancelled tasks stay in the stack, so isFinished turns true only after removeTask has been
     * called for each of them. PENDING and FINISHED tasks are skipped, and an exception on one
     * element is printed before the loop goes on.
     */
    public void cancelTasks() {
        for (Iterator<AsyncTask<Void, Integer, ?>> i = tasks.iterator(); i.hasNext(); ) {
            try {
                AsyncTask<Void, Integer, ?> task = i.next();
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isFinished() {
        return tasks.size() == 0 ? true : false;
    }

    public void addExtParam(Object object){
        addExtParam(0,object);
    }

    /**
     * The value is stored only while no task is registered and is dropped silently otherwise.
     * Reusing a key replaces its earlier value.
     */
    public void addExtParam(int key, Object object) {
        if (!isFinished()) {
            return;
        }
        extParam.put(key, object);
    }

    public Object getExtParam(){
        return getExtParam(0);
    }

    public Object getExtParam(int key) {
        return extParam.get(key);
    }

}
