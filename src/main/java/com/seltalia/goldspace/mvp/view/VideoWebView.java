/*
 * Callback for a video web page: it receives video data or a load-error signal.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.MainVideoMsgBean;

public interface VideoWebView extends BaseView {
    void showVideoMsg(MainVideoMsgBean data);
    void onLoadError();
}
