// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_withdraw.
package kotlinx.android.synthetic.main.activity_withdraw

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldspace.ui.widgets.MaskPierceView
import com.seltalia.goldspace.R
import kotlinx.android.synthetic.Finder

/**
 * Every property here repeats findViewById on each read, whereas kotlin-android-extensions caches
 * each found view in the activity, so code reading these often does a fresh lookup each time in
 * this stub.
 */
val Activity.header get() = Finder.find<View>(this, R.id.header)
val Activity.iv_left_icon get() = Finder.find<ImageView>(this, R.id.iv_left_icon)
val Activity.tv_right_subtitle get() = Finder.find<TextView>(this, R.id.tv_right_subtitle)
val Activity.tv_withdraw_rule get() = Finder.find<View>(this, R.id.tv_withdraw_rule)
val Activity.tv_withdraw_active_next get() = Finder.find<View>(this, R.id.tv_withdraw_active_next)
val Activity.recy_view get() = Finder.find<RecyclerView>(this, R.id.recy_view)
val Activity.recy_task get() = Finder.find<RecyclerView>(this, R.id.recy_task)
val Activity.mpv_bg get() = Finder.find<MaskPierceView>(this, R.id.mpv_bg)
val Activity.ll_withdraw_active get() = Finder.find<View>(this, R.id.ll_withdraw_active)
val Activity.ll_withdraw_coin get() = Finder.find<View>(this, R.id.ll_withdraw_coin)
val Activity.draw_cash_new get() = Finder.find<View>(this, R.id.draw_cash_new)
val Activity.bg_new get() = Finder.find<View>(this, R.id.bg_new)
val Activity.pb_withdraw get() = Finder.find<ProgressBar>(this, R.id.pb_withdraw)
val Activity.tv_withdraw_title_hint get() = Finder.find<TextView>(this, R.id.tv_withdraw_title_hint)
val Activity.tv_withdraw_active_cash get() = Finder.find<TextView>(this, R.id.tv_withdraw_active_cash)
val Activity.tv_withdraw_active_cash_hint get() = Finder.find<TextView>(this, R.id.tv_withdraw_active_cash_hint)
val Activity.tv_withdraw_progress get() = Finder.find<TextView>(this, R.id.tv_withdraw_progress)
val Activity.tv_withdraw_active_hint get() = Finder.find<TextView>(this, R.id.tv_withdraw_active_hint)
val Activity.tv_gold get() = Finder.find<TextView>(this, R.id.tv_gold)
val Activity.tv_money get() = Finder.find<TextView>(this, R.id.tv_money)
val Activity.ruleText get() = Finder.find<TextView>(this, R.id.ruleText)
val Activity.tv_withdrawal_reminder get() = Finder.find<TextView>(this, R.id.tv_withdrawal_reminder)
val Activity.tv_amount_new get() = Finder.find<TextView>(this, R.id.tv_amount_new)
val Activity.tv_label_new get() = Finder.find<TextView>(this, R.id.tv_label_new)
