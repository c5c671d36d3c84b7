/*
 * Adds to the common view callbacks a hook that displays a LuckBean.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.LuckBean;

public interface LuckView extends BaseView {
    void showLuck(LuckBean luckBean);
}
