// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_main_sign.
package kotlinx.android.synthetic.main.fragment_main_sign

import androidx.fragment.app.Fragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

/**
 * Uncached here; kotlin-android-extensions caches found views.
 */
val Fragment.btnSign get() = Finder.find<TextView>(this, R.id.btnSign)
val Fragment.rv_list get() = Finder.find<RecyclerView>(this, R.id.rv_list)
val Fragment.tv_content2 get() = Finder.find<TextView>(this, R.id.tv_content2)
