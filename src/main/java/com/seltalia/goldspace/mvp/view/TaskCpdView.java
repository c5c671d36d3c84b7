/*
 * Extends the common view with displaying a TaskCpdBean and a reloadTask request.
 */
package com.seltalia.goldspace.mvp.view;

import com.seltalia.goldspace.mvp.model.TaskCpdBean;

public interface TaskCpdView extends BaseView {
    void showTaskCpd(TaskCpdBean bean);

    void reloadTask();
}
