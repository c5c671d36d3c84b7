/*
 * Extends the common view with displaying a WaterBean and an integer coin count.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.WaterBean;

public interface WaterView extends BaseView {
    void showWaterCount(int coin);
    void showWater(WaterBean bean);
}
