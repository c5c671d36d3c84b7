/*
 * Shows each try-play task's title and coin reward from a list the caller owns. A click sends the
 * clicked view and its position to an ItemClickListener. TaskHallAdapter reuses this class's
 * ViewHolder.
 */
package com.seltalia.goldspace.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldspace.R
import com.seltalia.goldspace.mvp.model.TzTaskBean
import com.seltalia.goldspace.withdraw.listener.ItemClickListener

/**
 * The try-play tasks on the withdraw page; a tap reports the item view and its position.
 */
class TaskAdapter(private val list: MutableList<TzTaskBean>, val context: Context) :
    RecyclerView.Adapter<TaskAdapter.ViewHolder>() {

    private var listener: ItemClickListener? = null

    fun setItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * Shared with TaskHallAdapter, so any layout inflated for it must contain tv_task_title and
     * tv_task_coin.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_task_title)
        val coinView: TextView = itemView.findViewById(R.id.tv_task_coin)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val task = list[position]
        holder.titleView.text = task.title
        // A task with coin 30 displays as "+30".
        holder.coinView.text = "+${task.coin}"
        // The position is read at click time and can be NO_POSITION (-1) if the item has just been
        // removed.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.adapterPosition) }
    }
}
