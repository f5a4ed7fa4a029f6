/*
 * A single app-wide stack of live activities. Every method locks on INSTANCE, so pushes and pops
 * from different threads cannot interleave.
 */
package com.rendalio.user.framework.stack;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：BaseActivity 在 onCreate 时入栈、onDestroy 时出栈，栈顶即当前界面
 */
public enum ActivityStack {
    INSTANCE;

    private final Stack<Activity> activities = new Stack<>();

    /**
     * 界面入栈
     */
    public synchronized void push(Activity activity) {
        activities.push(activity);
    }

    /**
     * 栈顶的界面，栈为空时返回 null
     */
    public synchronized Activity peek() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public synchronized boolean isEmpty() {
        return activities.isEmpty();
    }

    /**
     * 把界面移出栈（不会 finish 它）
     */
    public synchronized void killActivity(Activity activity) {
        // Only the first occurrence is removed, and nothing happens if the activity is not in the
        // stack.
        activities.remove(activity);
    }

    /**
     * finish 所有界面并清空栈
     */
    public synchronized void clear() {
        while (!activities.isEmpty()) {
            // Popping from the top finishes activities from the newest down. Activities that are
            // already finishing are only dropped from the stack.
            Activity activity = activities.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
