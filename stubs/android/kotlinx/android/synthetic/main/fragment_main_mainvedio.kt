// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_main_mainvedio.
package kotlinx.android.synthetic.main.fragment_main_mainvedio

import androidx.fragment.app.Fragment
import android.view.View
import android.widget.TextView
import com.androidkun.xtablayout.XTabLayout
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

/**
 * Uncached here, unlike kotlin-android-extensions, which caches views per fragment.
 */
val Fragment.xtFragmentVedio get() = Finder.find<XTabLayout>(this, R.id.xtFragmentVedio)
val Fragment.iv_sign get() = Finder.find<View>(this, R.id.iv_sign)
val Fragment.tv_coin get() = Finder.find<TextView>(this, R.id.tv_coin)
val Fragment.iv_turn_table get() = Finder.find<View>(this, R.id.iv_turn_table)
