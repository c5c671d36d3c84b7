/*
 * Builds the walk page in code as a vertical stack: a row of bubbles, a horizontal progress bar
 * with a progress/max caption, and a claim button. Every click goes to the single StepViewListener
 * with the view's id and its current text. Each bubble owns an endlessly repeating bob animator
 * that runs only while setWaterTextviewLayout keeps it shown. Hiding the bubble or calling
 * destoryAnim cancels it.
 */
package com.seltalia.goldspace.ui.widgets

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The walk page: three floating bubbles (ids 1 to 3), the step progress and the claim button (id 0). */
class StepView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface StepViewListener {
        fun clickWater(id: Int, waterCoin: String)
    }

    private var listener: StepViewListener? = null
    /**
     * 48 dp in pixels, e.g. 144 at density 3. It sets the bubble size; the row is twice as high,
     * the side margins are a quarter of it and the bob distance a fifth.
     */
    private val size = (48 * resources.displayMetrics.density).toInt()
    private val bubbles = List(3) { i ->
        TextView(context).apply {
            gravity = Gravity.CENTER
            visibility = View.GONE
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.rgb(255, 200, 60)) }
            // The id is fixed per bubble at creation, while the reported text is read at click
            // time.
            setOnClickListener { listener?.clickWater(i + 1, text.toString()) }
        }
    }
    private val animators = bubbles.map {
        // Rises by size/5, e.g. 28.8 px, over one second and sinks back, repeating until
        // cancelled.
        ObjectAnimator.ofFloat(it, "translationY", 0f, -size / 5f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
    }
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val progressText = TextView(context).apply { gravity = Gravity.CENTER }
    private val drinkBtn = TextView(context).apply {
        gravity = Gravity.CENTER
        setOnClickListener { listener?.clickWater(0, text.toString()) }
    }

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER
            bubbles.forEach { addView(it, LayoutParams(size, size).apply { setMargins(size / 4, 0, size / 4, 0) }) }
        }, LayoutParams(LayoutParams.MATCH_PARENT, size * 2))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progressText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(drinkBtn, LayoutParams(LayoutParams.MATCH_PARENT, size))
    }

    fun setStepViewListener(listener: StepViewListener) {
        this.listener = listener
    }

    fun setThreeBtnGone() {
        // Goes through setWaterTextviewLayout so each animator is cancelled too.
        bubbles.indices.forEach { setWaterTextviewLayout(it + 1, View.GONE) }
    }

    /** Shows or hides bubble [id] (1 to 3) with a [View] visibility. */
    fun setWaterTextviewLayout(id: Int, visibility: Int) {
        // Ids outside 1 to 3 are ignored.
        val bubble = bubbles.getOrNull(id - 1) ?: return
        bubble.visibility = visibility
        // Only VISIBLE starts the bob; INVISIBLE and GONE cancel it.
        if (visibility == View.VISIBLE) animators[id - 1].start() else animators[id - 1].cancel()
    }

    fun setWaterMaxProgress(max: Int) {
        progressBar.max = max
    }

    fun setWaterProgress(progress: Int, max: Int) {
        // Max is set first because the bar clamps progress to its current max: progress 3000 under
        // an old max of 100 would read 100.
        progressBar.max = max
        progressBar.progress = progress
        progressText.text = "$progress/$max"
    }

    fun setTvDrinkBtnEnable() {
        drinkBtn.isEnabled = true
    }

    fun setTvDrinkBtnNone() {
        drinkBtn.isEnabled = false
    }

    fun setTvDrinkBtnText(text: String) {
        drinkBtn.text = text
    }

    fun destoryAnim() {
        animators.forEach { it.cancel() }
    }
}
