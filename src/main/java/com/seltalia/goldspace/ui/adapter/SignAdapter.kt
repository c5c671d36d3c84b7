/*
 * Binds each sign-in option as its cash amount with the 元 suffix and passes the bean of a tapped
 * option to one listener.
 */
package com.seltalia.goldspace.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldspace.R
import com.seltalia.goldspace.mvp.model.SignMsgBean

/**
 * Sign-in withdraw options; an item whose status is true can be withdrawn.
 */
class SignAdapter(val context: Context, private var list: List<SignMsgBean.ListDTO>) :
    RecyclerView.Adapter<SignAdapter.ViewHolder>() {

    interface OnSignItemListener {
        fun onWithdrawSignSucceed(bean: SignMsgBean.ListDTO)
    }

    private var listener: OnSignItemListener? = null

    fun setOnSignItemListener(listener: OnSignItemListener) {
        this.listener = listener
    }

    /**
     * Only swaps the list; the caller must notify the adapter before the new items are drawn.
     */
    fun setData(list: List<SignMsgBean.ListDTO>) {
        this.list = list
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cashView: TextView = itemView.findViewById(R.id.tv_sign_cash)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.cashView.text = "${bean.cash}元"
        // A disabled view does not fire its click listener, so only options whose status is true
        // reach onWithdrawSignSucceed.
        holder.cashView.isEnabled = bean.isStatus
        // The bean bound here is captured, so a tap reports the item shown at bind time.
        holder.cashView.setOnClickListener { listener?.onWithdrawSignSucceed(bean) }
    }
}
