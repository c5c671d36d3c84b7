// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_walk.
package kotlinx.android.synthetic.main.activity_walk

import android.app.Activity
import android.view.View
import com.seltalia.goldspace.ui.widgets.StepView
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

val Activity.svWalk get() = Finder.find<StepView>(this, R.id.svWalk)
val Activity.ivWalkBack get() = Finder.find<View>(this, R.id.ivWalkBack)
