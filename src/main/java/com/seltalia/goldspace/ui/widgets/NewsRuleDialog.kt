package com.seltalia.goldspace.ui.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import com.seltalia.goldspace.R

/**
 * Explains how the news reading reward is earned.
 */
class NewsRuleDialog(context: Context) : Dialog(context, R.style.DialogTheme) {

    init {
        setContentView(R.layout.dialog_news_rule)
        findViewById<View>(R.id.btn_submit).setOnClickListener { dismiss() }
    }
}
