package com.seltalia.goldspace.ui.widgets

import android.app.Dialog
import android.view.View

/**
 * Click callback of the app's dialogs; each dialog calls the form it documents.
 */
interface DialogListener {
    fun onClick(v: View) {}

    fun onClick(dialog: Dialog?, view: View) {}
}
