// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_mobile_login.
package kotlinx.android.synthetic.main.activity_mobile_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

/**
 * Every read calls findViewById again, while the plugin caches views per activity.
 */
val Activity.iv_left_icon get() = Finder.find<ImageView>(this, R.id.iv_left_icon)
val Activity.tv_title get() = Finder.find<TextView>(this, R.id.tv_title)
val Activity.tvLoginSendcode get() = Finder.find<TextView>(this, R.id.tvLoginSendcode)
val Activity.tvLoginNext get() = Finder.find<View>(this, R.id.tvLoginNext)
val Activity.etLoginMobile get() = Finder.find<EditText>(this, R.id.etLoginMobile)
val Activity.etLoginCode get() = Finder.find<EditText>(this, R.id.etLoginCode)
