/*
 * Lists MyInfo auto-list tasks with their title and coin reward. It inflates item_task2 into
 * TaskAdapter's ViewHolder, so that layout carries the same two text ids.
 */
package com.seltalia.goldspace.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldspace.R
import com.seltalia.goldspace.mvp.model.MyInfo
import com.seltalia.goldspace.mvp.model.StationDrainageBean
import com.seltalia.goldspace.utils.JumpActivityUtils

/**
 * The task hall list; a tap hands a drainage item's bean to the listener and routes any other item by its task id.
 */
class TaskHallAdapter(val context: Context) : RecyclerView.Adapter<TaskAdapter.ViewHolder>() {

    interface OnDrainageClickListener {
        fun onDrainageClick(bean: StationDrainageBean?)
    }

    private var list: List<MyInfo.AutoListBean> = emptyList()
    private var listener: OnDrainageClickListener? = null

    fun setOnDrainageClickListener(listener: OnDrainageClickListener) {
        this.listener = listener
    }

    fun setData(list: List<MyInfo.AutoListBean>?) {
        // Null becomes an empty list. Nothing here notifies the adapter, so the caller must
        // refresh it.
        this.list = list ?: emptyList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TaskAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task2, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: TaskAdapter.ViewHolder, position: Int) {
        val item = list[position]
        holder.titleView.text = item.baseConfig?.title
        // A missing config or coin shows "+0".
        holder.coinView.text = "+${item.baseConfig?.coin ?: 0}"
        holder.itemView.setOnClickListener {
            val drainage = item.otherConfig?.drainage
            // A drainage config takes priority over the task id. Without one, JumpActivityUtils
            // routes by taskId, passing an empty string and the coin, which is 0 when missing.
            if (drainage != null) listener?.onDrainageClick(drainage) else JumpActivityUtils.jumpToCarrier(item.baseConfig?.taskId, context, "", item.baseConfig?.coin ?: 0)
        }
    }
}
