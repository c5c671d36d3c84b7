package com.seltalia.goldspace.manager

import com.seltalia.base.util.channel.ChannelUtil
import com.seltalia.goldspace.WenshuApplication
import com.seltalia.goldspace.ui.adapter.NewsTabItem

/** The news channels of the Baidu content feed; the feed's app id is the manifest meta-data BAIDU_APP_ID. */
object LocalNewsManager {
    private val channels = listOf(
        "推荐" to 1022, "娱乐" to 1001, "体育" to 1002, "手机" to 1005,
        "财经" to 1006, "汽车" to 1007, "房产" to 1008, "时尚" to 1009
    )

    fun getLocalNewsTabs(): List<NewsTabItem> = channels.map { NewsTabItem(it.first, it.second) }

    fun buildBaiduUrl(channelId: String) =
        "https://cpu.baidu.com/$channelId/${ChannelUtil.getChannelValue(WenshuApplication.getContext(), "BAIDU_APP_ID") ?: ""}"
}
