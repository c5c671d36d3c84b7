/*
 * Loads the CPD task list through TaskCpdPresenter, which calls back into showTaskCpd; each task
 * becomes one row with its title and coin reward.
 */
package com.seltalia.goldspace.ui.activitys

import android.widget.ArrayAdapter
import android.widget.ListView
import com.seltalia.goldspace.R
import com.seltalia.goldspace.mvp.model.TaskCpdBean
import com.seltalia.goldspace.mvp.presenter.TaskCpdPresenter
import com.seltalia.goldspace.mvp.view.TaskCpdView
import com.seltalia.goldspace.ui.activitys.base.BaseActivity

/** The CPD try-play tasks. */
class TaskCpdActivity : BaseActivity(), TaskCpdView {

    private val presenter = TaskCpdPresenter()

    override fun getLayoutId() = R.layout.activity_task_cpd

    override fun initData() {
        presenter.attachView(this)
        presenter.loadTaskCpd()
    }

    override fun showTaskCpd(bean: TaskCpdBean) {
        // A null list shows an empty list; a task with coin 20 reads "<title>  +20金币".
        val rows = bean.list.orEmpty().map { "${it.title}  +${it.coin}金币" }
        findViewById<ListView>(R.id.lv_task_cpd).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }

    /**
     * Runs the same load again, and its result replaces the adapter with a fresh one.
     */
    override fun reloadTask() {
        presenter.loadTaskCpd()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
