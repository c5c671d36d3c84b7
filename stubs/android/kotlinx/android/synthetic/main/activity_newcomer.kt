// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_newcomer.
package kotlinx.android.synthetic.main.activity_newcomer

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

/**
 * Found anew per read; the plugin caches views.
 */
val Activity.textView4 get() = Finder.find<TextView>(this, R.id.textView4)
val Activity.tv_icon get() = Finder.find<TextView>(this, R.id.tv_icon)
val Activity.try_onClick get() = Finder.find<View>(this, R.id.try_onClick)
