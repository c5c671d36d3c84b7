/*
 * Callbacks for the video screen: task, withdraw-item and luck results arrive here, and two calls
 * ask the screen to reset or release its red box.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.LuckBean;
import com.seltalia.goldspace.mvp.model.UserTaskMsgBean;
import com.seltalia.goldspace.mvp.model.WithdrawItemBean;

public interface VedioView extends BaseView {
    void onUserTaskMsg(UserTaskMsgBean data);
    void onWithdrawItemLoaded(WithdrawItemBean data);
    void onLuckLoaded(LuckBean bean);
    void resetRedBoxView();
    void releaseRedPacket();
}
