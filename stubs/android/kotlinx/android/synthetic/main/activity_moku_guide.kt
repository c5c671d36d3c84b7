// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_moku_guide.
package kotlinx.android.synthetic.main.activity_moku_guide

import android.app.Activity
import android.view.View
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

val Activity.ivMokuGuide get() = Finder.find<View>(this, R.id.ivMokuGuide)
