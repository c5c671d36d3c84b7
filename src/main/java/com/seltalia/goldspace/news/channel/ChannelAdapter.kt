/*
 * RecyclerView adapter that shows each NewsTabItem title in a channel cell and reports taps by
 * position to the one listener set through setOnItemClickListener.
 */
package com.seltalia.goldspace.news.channel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ui.adapter.NewsTabItem

/**
 * The channel grid of the news popup; the current channel (isSelected == false) is highlighted.
 */
class ChannelAdapter(val context: Context, private val channels: List<NewsTabItem>) :
    RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_channel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false))

    override fun getItemCount() = channels.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.titleView.text = channels[position].title
        // Set on every bind, so a recycled cell never keeps the state of the item it showed
        // before.
        holder.titleView.isSelected = !channels[position].isSelected
        // The position is read at tap time, so it follows moves made after binding; it is
        // RecyclerView.NO_POSITION (-1) if the item was removed meanwhile.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
    }
}
