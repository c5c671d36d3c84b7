/*
 * Requests the cash-out records when the page starts and lists each record as one text row holding
 * its time, its cash with the 元 suffix, and its status.
 */
package com.seltalia.goldspace.ui.activitys

import android.widget.ArrayAdapter
import android.widget.ListView
import com.seltalia.goldspace.R
import com.seltalia.goldspace.mvp.model.DrawcashRecordBean
import com.seltalia.goldspace.mvp.presenter.BasePresenter
import com.seltalia.goldspace.mvp.view.BaseView
import com.seltalia.goldspace.ui.activitys.base.BaseActivity

/** The user's withdraw records. */
class DrawcashRecordActivity : BaseActivity() {

    private val presenter = object : BasePresenter<BaseView>() {
        fun load() = request(api.getCashOutRecords()) { _, data -> showRecords(data) }
    }

    override fun getLayoutId() = R.layout.activity_drawcash_record

    override fun initData() {
        val list = findViewById<ListView>(R.id.lv_records)
        // Set before loading, so the empty text shows until rows arrive, and again if the result
        // has no records.
        list.emptyView = findViewById(R.id.tv_records_empty)
        presenter.attachView(this)
        presenter.load()
    }

    private fun showRecords(data: DrawcashRecordBean) {
        // A null list is treated as empty. Time 10:00, cash 0.3 and status done give the row
        // "10:00  0.3元  done".
        val rows = data.list.orEmpty().map { "${it.time}  ${it.cash}元  ${it.status}" }
        findViewById<ListView>(R.id.lv_records).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
