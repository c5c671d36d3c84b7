/*
 * Extends the common view with displaying a WalkBean and an integer coin count.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.WalkBean;

public interface WalkView extends BaseView {
    void showWalkCount(int coin);
    void showWalk(WalkBean bean);
}
