/*
 * View for the invite page; it receives the challenge page data.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.SonChallengePageMsgBean;

public interface InviteView extends BaseView {
    void showChallengePageMsg(SonChallengePageMsgBean data);
}
