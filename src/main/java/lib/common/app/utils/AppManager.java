/*
 * Keeps activities in one static Stack shared by the whole process. Callers push and remove
 * activities explicitly, and getActivityStack exposes that live stack. getCurrentActivity returns
 * the stack's last element, or null when the stack is empty.
 */
package lib.common.app.utils;

import android.app.Activity;

import java.util.Stack;

public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity getCurrentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
