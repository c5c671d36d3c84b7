/*
 * Holds the user's coin total and a list of auto tasks. Each task pairs a base config of id, title
 * and coin with another config that holds a string list and a StationDrainageBean.
 */
package com.seltalia.goldspace.mvp.model;

import java.util.List;

public class MyInfo {
    public List<AutoListBean> autoList;
    public UserMsg userMsg;

    public static class AutoListBean {
        public BaseConfig baseConfig;
        public OtherConfig otherConfig;
    }

    public static class BaseConfig {
        public String taskId;
        public String title;
        public int coin;
    }

    public static class OtherConfig {
        public List<String> list;
        public StationDrainageBean drainage;
    }

    public static class UserMsg {
        public int coin;
    }
}
