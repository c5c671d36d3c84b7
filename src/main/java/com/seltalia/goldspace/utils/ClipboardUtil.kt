/*
 * Copies text to the system clipboard as an unlabelled plain clip through the application context.
 * Shows a toast only for a message that is neither null nor empty.
 */
package com.seltalia.goldspace.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.WenshuApplication

object ClipboardUtil {
    fun copy(text: String) {
        val clipboard = WenshuApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    fun showMessage(message: String?) {
        if (!message.isNullOrEmpty()) ToastUtils.show(message)
    }
}
