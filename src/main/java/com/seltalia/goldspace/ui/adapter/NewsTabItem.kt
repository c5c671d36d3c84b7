package com.seltalia.goldspace.ui.adapter

/**
 * A news channel tab. NewsFragment marks the current channel with isSelected = false.
 */
class NewsTabItem(val title: CharSequence, val channelId: Any, var isSelected: Boolean = true)
