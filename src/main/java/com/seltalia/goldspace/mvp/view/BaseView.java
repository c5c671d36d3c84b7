/*
 * Common view callbacks: show a toast, show or hide a loading message, and return the application.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.WenshuApplication;

public interface BaseView {
    void showToast(String info);

    WenshuApplication getBaseApplication();

    void showLoading(String message);

    void hideLoading();
}
