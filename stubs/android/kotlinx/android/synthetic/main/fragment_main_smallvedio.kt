// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_main_smallvedio.
package kotlinx.android.synthetic.main.fragment_main_smallvedio

import androidx.fragment.app.Fragment
import android.view.View
import com.seltalia.goldspace.ui.widgets.CountDownVideoView
import com.seltalia.library.widgets.BrowserLayout
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

/**
 * Uncached here, unlike kotlin-android-extensions, which caches views per fragment.
 */
val Fragment.blSmallVedio get() = Finder.find<BrowserLayout>(this, R.id.blSmallVedio)
val Fragment.cdvvYilanTime get() = Finder.find<CountDownVideoView>(this, R.id.cdvvYilanTime)
val Fragment.red_box_container get() = Finder.find<View>(this, R.id.red_box_container)
