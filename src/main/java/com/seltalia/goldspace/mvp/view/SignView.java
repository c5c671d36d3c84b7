/*
 * Callback a presenter uses to hand loaded sign-in data to its screen.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.SignMsgBean;

public interface SignView extends BaseView {
    void showSignData(SignMsgBean signMsg);
}
