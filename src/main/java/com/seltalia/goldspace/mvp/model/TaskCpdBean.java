/*
 * A list of app-use tasks, each with a title, a package name, a coin reward, the seconds needed
 * and an integer status.
 */
package com.seltalia.goldspace.mvp.model;

import java.util.List;

public class TaskCpdBean {
    public List<Task> list;

    public static class Task {
        public String title;
        public String pkgName;
        public int coin;
        public int needSeconds;
        public int status;
    }
}
