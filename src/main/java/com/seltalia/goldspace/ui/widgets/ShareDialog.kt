/*
 * Shows an invitation card whose avatar and texts the caller fills in. The share button sends the
 * title and content as plain text through the system chooser, then closes the dialog.
 */
package com.seltalia.goldspace.ui.widgets

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import braneNex.ShanhuImageView
import com.seltalia.goldspace.R

/**
 * The invitation card; its button shares the card's texts through the system chooser.
 */
class ShareDialog(private val activity: Activity) : Dialog(activity, R.style.DialogTheme) {

    init {
        setContentView(R.layout.dialog_share)
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_share).setOnClickListener { share() }
    }

    fun setShareAvatar(url: String?) {
        if (url.isNullOrEmpty()) return
        val avatar = findViewById<ImageView>(R.id.iv_avatar)
        // Empty addresses are skipped, and a null bitmap keeps the current image.
        ShanhuImageView.loadBitmap(url) { if (it != null) avatar.setImageBitmap(it) }
    }

    fun setShareTitle(title: String?) = text(R.id.tv_share_title, title)

    fun setShareContent(content: String?) = text(R.id.tv_share_content, content)

    fun setShareMark(mark: String?) = text(R.id.tv_share_mark, mark)

    private fun text(id: Int, value: String?) {
        findViewById<TextView>(id).text = value
    }

    private fun share() {
        // Joins only the title and content, one per line, e.g. a title Join me and content Earn
        // coins become two lines of text. The mark is not shared.
        val text = intArrayOf(R.id.tv_share_title, R.id.tv_share_content)
            .joinToString("\n") { findViewById<TextView>(it).text }
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
        dismiss()
    }
}
