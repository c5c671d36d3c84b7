/*
 * Chains calls: append records where the new piece starts, and create returns this same builder
 * after putting it on the view, if any. Example: after appending a 6-character text and then a
 * 1-character one, setForegroundColor covers only indices 6 to 7.
 */
package com.seltalia.goldspace.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Each setter styles the text appended last. */
class SpanUtils(private val view: TextView? = null) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence) = apply {
        start = builder.length
        builder.append(text)
    }

    fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))

    fun setFontSize(px: Int) = span(AbsoluteSizeSpan(px))

    /**
     * LinkMovementMethod is what lets the view deliver clicks to the span; it is set only when
     * there is a view.
     */
    fun setClickSpan(span: ClickableSpan) = span(span).also { view?.movementMethod = LinkMovementMethod.getInstance() }

    /**
     * EXCLUSIVE_EXCLUSIVE keeps later appends out of the span.
     */
    private fun span(what: Any) = apply { builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

    fun create(): SpannableStringBuilder = builder.also { view?.text = it }

    companion object {
        fun with(view: TextView) = SpanUtils(view)
    }
}
