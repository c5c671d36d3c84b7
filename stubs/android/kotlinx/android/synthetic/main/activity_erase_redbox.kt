// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_erase_redbox.
package kotlinx.android.synthetic.main.activity_erase_redbox

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

/**
 * Each access searches anew; the plugin caches found views.
 */
val Activity.iv_left_icon get() = Finder.find<ImageView>(this, R.id.iv_left_icon)
val Activity.tv_title get() = Finder.find<TextView>(this, R.id.tv_title)
val Activity.blEarseRedWebview get() = Finder.find<BridgeWebView>(this, R.id.blEarseRedWebview)
