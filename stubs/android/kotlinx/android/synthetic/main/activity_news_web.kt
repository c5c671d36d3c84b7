// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_news_web.
package kotlinx.android.synthetic.main.activity_news_web

import android.app.Activity
import android.view.View
import com.seltalia.goldspace.ui.widgets.CountDownVideoView
import com.seltalia.library.widgets.BrowserLayout
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

/**
 * This stub repeats findViewById on each read; kotlin-android-extensions caches found views.
 */
val Activity.browser_news get() = Finder.find<BrowserLayout>(this, R.id.browser_news)
val Activity.cdvvYilanTime get() = Finder.find<CountDownVideoView>(this, R.id.cdvvYilanTime)
val Activity.red_box_container get() = Finder.find<View>(this, R.id.red_box_container)
val Activity.iv_back get() = Finder.find<View>(this, R.id.iv_back)
val Activity.tv_close get() = Finder.find<View>(this, R.id.tv_close)
