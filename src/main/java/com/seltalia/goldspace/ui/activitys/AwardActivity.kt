/*
 * Reads the reward details from the launching intent and posts them to the add-coin report
 * endpoint as soon as the page starts. The response's coin value becomes the stored balance. The
 * page then shows the credited amount and the new balance.
 */
package com.seltalia.goldspace.ui.activitys

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.seltalia.goldspace.R
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.presenter.BasePresenter
import com.seltalia.goldspace.mvp.view.BaseView
import com.seltalia.goldspace.ui.activitys.base.BaseActivity

/** Credits a reward: reports it to the server, then shows what was credited; a tap closes it. */
class AwardActivity : BaseActivity() {

    /**
     * Filled by getBundleExtras, which BaseActivity calls before initData, so report sends the
     * intent's values.
     */
    private var params = mapOf<String, Any>()

    private val presenter = object : BasePresenter<BaseView>() {
        fun report() = request(api.reportAddCoin(params)) { _, data -> showAward(data) }
    }

    override fun getLayoutId() = R.layout.activity_award

    override fun getBundleExtras(extras: Bundle?) {
        val b = extras ?: Bundle()
        // Missing strings become empty and missing numbers become zero or false. coin falls back
        // to addCoin when main_cur_coin is absent: an intent with only addCoin=50 sends coin 50.
        params = mapOf(
            "carrierType" to (b.getString("main_carrier_type") ?: ""),
            "coin" to b.getInt("main_cur_coin", b.getInt("addCoin")),
            "extraId" to (b.getString("main_extra_id") ?: ""),
            "unitId" to (b.getString("mUnitId") ?: ""),
            "cash" to b.getDouble("mCash"),
            "tempStatus" to b.getBoolean("main_temp_status"))
    }

    override fun initData() {
        findViewById<View>(R.id.award_root).setOnClickListener { finish() }
        // The presenter is attached before the report so the response can reach this view;
        // detachView in onDestroy ends that link.
        presenter.attachView(this)
        presenter.report()
    }

    private fun showAward(data: JsonObject) {
        val coin = data.get("coin")?.asInt ?: 0
        // The server's coin field becomes the stored balance; if the field is missing, 0 is
        // stored.
        UserManager.getInstance().setCoin(coin)
        val type = params["carrierType"] as String
        // Types beginning with WITHDRAW show the returned cash with the 元 suffix.
        // WITHDRAW_TASKS_PROGRESS and every other type show addCoin as coins.
        findViewById<TextView>(R.id.tv_award).text =
            if (type.startsWith("WITHDRAW") && type != "WITHDRAW_TASKS_PROGRESS") "+${data.get("cash")?.asDouble ?: 0.0}元"
            else "+${data.get("addCoin")?.asInt ?: 0}金币"
        findViewById<TextView>(R.id.tv_award_balance).text = "金币余额：$coin"
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
