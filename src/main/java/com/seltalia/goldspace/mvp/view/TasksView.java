/*
 * Callbacks a presenter uses to push task, hot-message and user-info results to the tasks screen,
 * plus a request to start a download for a drainage item.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.HotMsgBean;
import com.seltalia.goldspace.mvp.model.MyInfo;
import com.seltalia.goldspace.mvp.model.StationDrainageBean;
import com.seltalia.goldspace.mvp.model.UserTaskMsgBean;

public interface TasksView extends BaseView {
    void onUserTaskMsgLoaded(UserTaskMsgBean data);
    void onHotMsgLoaded(HotMsgBean hotMsgBean);
    void onMyInfoLoaded(MyInfo myInfo);
    void onDownloadStart(StationDrainageBean bean);
}
