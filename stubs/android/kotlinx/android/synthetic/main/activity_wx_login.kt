// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_wx_login.
package kotlinx.android.synthetic.main.activity_wx_login

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

/**
 * Unlike kotlin-android-extensions, this stub skips the view cache.
 */
val Activity.ivLoginBack get() = Finder.find<View>(this, R.id.ivLoginBack)
val Activity.rlLoginWx get() = Finder.find<View>(this, R.id.rlLoginWx)
val Activity.tvLoginMobile get() = Finder.find<View>(this, R.id.tvLoginMobile)
val Activity.tvLoginAgreement get() = Finder.find<TextView>(this, R.id.tvLoginAgreement)
