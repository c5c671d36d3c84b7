/*
 * Builds and shows app dialogs; showNewcomer puts a formatted coin amount into a newcomer dialog
 * and returns it already showing.
 */
package com.seltalia.goldspace.ui.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.seltalia.goldspace.R

object DialogUtils {

    /** The newcomer red packet; iv_close and tv_withdraw go to listener.onClick(dialog, view). */
    fun showNewcomer(context: Context, listener: DialogListener, coin: Int): Dialog {
        val dialog = Dialog(context, R.style.DialogTheme)
        dialog.setContentView(R.layout.dialog_newcomer)
        // Back and outside taps do not close the dialog, so the listener has to dismiss the dialog
        // it is handed.
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.tv_coin).text = context.getString(R.string.coin_format, coin)
        for (id in intArrayOf(R.id.iv_close, R.id.tv_withdraw)) {
            dialog.findViewById<View>(id).setOnClickListener { listener.onClick(dialog, it) }
        }
        dialog.show()
        return dialog
    }
}
