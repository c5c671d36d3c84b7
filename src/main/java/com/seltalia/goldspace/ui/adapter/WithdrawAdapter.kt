/*
 * Shows the entries of a nullable WithdrawBean as item_withdraw rows, each held by an
 * ItemViewHolder. Binding styles a row from the entry's frequency, type and cash. It then attaches
 * a double-tap-filtered click handler that passes the entry to performItemAction.
 * performItemAction checks remaining frequency and status, then either calls ActionListener or
 * opens AwardActivity with Bundle extras chosen from needDo and carrierType. The bean is the only
 * shared state, and setData swaps it without redrawing.
 */
package com.seltalia.goldspace.ui.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.mvp.model.WithdrawBean
import com.seltalia.goldspace.mvp.model.WithdrawItemBean
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.utils.ClipboardUtil
import com.seltalia.goldspace.utils.JumpActivityUtils
import lib.base.app.core.utils.NoDoubleClickListener
import java.text.DecimalFormat

class WithdrawAdapter(val context: Context, private var withdrawBean: WithdrawBean?
    , private val listener: ActionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val df = DecimalFormat("######0.00")
    }

    /**
     * The host gets the row layout of every "register" entry on each bind, and gets entries whose
     * status is not false when they are tapped.
     */
    interface ActionListener {
        fun onRegisterItemView(view: View)
        fun onItemClick(data: WithdrawItemBean)
    }


    /**
     * Only the reference changes; rows update once the caller notifies the adapter, for example
     * with notifyDataSetChanged.
     */
    fun setData(withdrawBean: WithdrawBean?) {
        this.withdrawBean = withdrawBean
    }

    /**
     * A null bean or null list counts as zero rows.
     */
    override fun getItemCount() = withdrawBean?.list?.size?:0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = withdrawBean?.list?.get(position)
        if (bean != null && holder is ItemViewHolder) {
            // A frequency of 0 or below marks the entry as used up and greys the row.
            if (bean.frequency <= 0) {
                holder.backgroundLayout.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_withdraw_item_round_ash)
            } else {
                holder.backgroundLayout.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_withdraw_item_round)
            }

            // This runs on every bind, so the listener may get the same or a recycled layout more
            // than once.
            if (bean.type == "register") {
                listener?.onRegisterItemView(holder.backgroundLayout)
            }

            // Zero still shows a count ("剩余0次" on a grey row), while a negative frequency hides
            // the count but keeps its space.
            if (bean.frequency >= 0) {
                holder.frequencyView.visibility = View.VISIBLE
                val remain = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    android.text.Html.fromHtml("剩余<font color='#EC766D'>${bean.frequency}</font>次", android.text.Html.FROM_HTML_MODE_LEGACY)
                } else {
                    android.text.Html.fromHtml("剩余<font color='#EC766D'>${bean.frequency}</font>次")
                }
                holder.frequencyView.text = remain
            } else {
                holder.frequencyView.visibility = View.INVISIBLE
            }

            // Amounts of 1 or more drop decimals and smaller ones keep one: 5.0 gives "5", 1.6
            // rounds to "2", 0.25 gives "0.3".
            if(bean.cash>=1){
                holder.amountView.text = String.format("%.0f", bean.cash)
            }else{
                holder.amountView.text = String.format("%.1f", bean.cash)
            }

            // The handler is replaced on each bind, so a recycled row always acts on the entry it
            // currently shows.
            holder.backgroundLayout.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                   performItemAction(bean)
                }
            })
        }
    }

    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val amountView: TextView = itemView.findViewById(R.id.tv_amount)
        val frequencyView:TextView = itemView.findViewById(R.id.tv_frequency)

        init {
            // the label view is looked up and checked, but not kept
            itemView.findViewById(R.id.tv_label) as TextView
        }

        val backgroundLayout:ConstraintLayout = itemView.findViewById(R.id.bg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.item_withdraw, parent, false)
        return ItemViewHolder(itemView)
    }

    fun performItemAction(item:WithdrawItemBean?) {
        // Null entries and entries with no remaining uses ignore taps, matching the grey
        // background set while binding.
        if (item == null || item.frequency <= 0) return
        // A null status counts like true and goes to the host listener; only an explicit false
        // reaches the needDo handling below.
        if (item.status != false) {
            listener?.onItemClick(item)
        } else {
            // Any other needDo value, including null, does nothing.
            when (item.needDo) {
                "tips" -> ClipboardUtil.showMessage(item.failTips)
                "doHigh" -> {
                    // Both challenge types open AwardActivity with zero coins and differ only in
                    // carrier type; any other carrierType does nothing.
                    when {
                        TextUtils.equals(item.carrierType, "CHALLENGE_TURN") -> {
                            val intent = Intent(context, AwardActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("main_cur_coin", 0)
                            bundle.putString("main_carrier_type", "TURN_DRAW_HIGH")
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                        TextUtils.equals(item.carrierType, "CHALLENGE_VEDIO") -> {
                            val intent = Intent(context, AwardActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("main_cur_coin", 0)
                            bundle.putString("main_carrier_type", "VEDIO_DRAW_HIGH")
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    }
                }

                "doTask" -> {
                    try {
                        // A null carrierType throws here and lands in the catch below, so no
                        // screen opens.
                        if( item.carrierType!! == JumpActivityUtils.Companion.CarrierType.HIGH_ACTIVITY.name ){
                            ExpressAds.releaseMoney("HIGH_ACTIVITY")
                            val intent = Intent(context, AwardActivity::class.java)
                            val bundle = Bundle().apply {
                                putInt("main_cur_coin", item.coin)
                                putString("main_carrier_type", "TEMP_HIGH_ACTIVITY")
                            }
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }else {
                            // Other carrier types pass the whole entry as a Serializable, along
                            // with its unit id and task reward coins.
                            val bundle = Bundle().apply {
                                putSerializable("withDrawItemBean", item)
                                putString("main_carrier_type", "WITHDRAW_TASKS_PROGRESS")
                                putString("mUnitId", item.unitId)
                                putInt("main_cur_coin", item.taskRewardCoin)
                            }
                            val intent = Intent(context, AwardActivity::class.java)
                            intent.putExtras(bundle)
                            ExpressAds.releaseMoney(item.carrierType ?: "")
                            context.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        // Any exception in this branch is only printed, so the tap does nothing
                        // visible.
                        e.printStackTrace()
                    }
                }

            }
        }
    }
}
