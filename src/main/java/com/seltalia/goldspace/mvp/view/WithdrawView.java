/*
 * Callbacks for the withdraw screen. A presenter pushes withdraw, activity, CPD and new-cash data,
 * can hide the new-cash entry or ask for phone binding, and reports each withdraw attempt as a
 * success flag plus message text.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.MyCpdBean;
import com.seltalia.goldspace.mvp.model.WithdrawActiveBean;
import com.seltalia.goldspace.mvp.model.WithdrawBean;
import com.seltalia.goldspace.mvp.model.WithdrawItemBean;

public interface WithdrawView extends BaseView {
    void showWithdraw(WithdrawBean bean);
    void showActive(WithdrawActiveBean bean);
    void showCpd(MyCpdBean data);
    void showNewCash(WithdrawItemBean data);
    void hideNewCash();
    void openBindMobile();
    void onWithdrawResult(boolean success, String content);
}
