/*
 * Callback through which a presenter delivers main video data to its screen.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.MainVideoMsgBean;

public interface SmallVideoView extends BaseView {
    void onMainVideoMsg(MainVideoMsgBean data);
}
