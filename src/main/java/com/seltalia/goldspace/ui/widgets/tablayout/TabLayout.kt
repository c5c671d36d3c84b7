/*
 * Keeps tabs in an inner strip in the order they are added. Tab clicks and Tab.select both end in
 * selectTab, which records the selection, notifies listeners, scrolls the tab toward the centre
 * and invalidates. That invalidation makes dispatchDraw paint the indicator beneath the tab. The
 * indicator setters only store values and redraw; before any tab is selected nothing is drawn.
 */
package com.seltalia.goldspace.ui.widgets.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A scrolling tab strip: child 0 is the strip, each tab a LinearLayout holding an icon and its text (child 1). */
class TabLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    interface OnTabSelectedListener {
        /**
         * For a new selection the old tab's onTabUnselected runs before onTabSelected; selecting
         * the current tab again calls only onTabReselected.
         */
        fun onTabSelected(tab: Tab?)
        fun onTabUnselected(tab: Tab?)
        fun onTabReselected(tab: Tab?)
    }

    inner class Tab {
        val view = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, 0, padding, 0)
            addView(ImageView(context).apply { visibility = View.GONE })
            addView(TextView(context))
            setOnClickListener { select() }
        }
        /**
         * Stays -1 until addTab gives the tab its index in insertion order.
         */
        var position = -1
            internal set

        fun setText(text: CharSequence): Tab {
            (view.getChildAt(1) as TextView).text = text
            return this
        }

        /**
         * Tab is an inner class, so this selects it in the TabLayout that created it.
         */
        fun select() = selectTab(this)
    }

    private val strip = LinearLayout(context)
    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<OnTabSelectedListener>()
    private val indicatorPaint = Paint()
    private var indicatorHeight = 0
    private var indicatorWidth = 0
    private var indicatorMarginBottom = 0
    private var selected: Tab? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(strip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun newTab() = Tab()

    fun addTab(tab: Tab) {
        tab.position = tabs.size
        tabs.add(tab)
        strip.addView(tab.view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    /** 0 scrolls, 1 (fixed) stretches the strip to the width. */
    fun setTabMode(mode: Int) {
        // Any value other than 1 behaves as 0. Filling the viewport stretches the strip only when
        // it is narrower than this view.
        isFillViewport = mode == 1
    }

    fun setSelectedTabIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    fun setSelectedTabIndicatorHeight(height: Int) {
        indicatorHeight = height
        invalidate()
    }

    fun setSelectedIndicatorWidth(width: Int) {
        indicatorWidth = width
        invalidate()
    }

    fun setSelectedTabIndicatorMarginBottom(margin: Int) {
        indicatorMarginBottom = margin
        invalidate()
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        listeners.add(listener)
    }

    private fun selectTab(tab: Tab) {
        val old = selected
        if (old === tab) {
            // Listeners are copied first so one added during a callback can't disturb the loop.
            listeners.toList().forEach { it.onTabReselected(tab) }
            return
        }
        selected = tab
        if (old != null) listeners.toList().forEach { it.onTabUnselected(old) }
        listeners.toList().forEach { it.onTabSelected(tab) }
        // Centres the tab: a view 1080 wide with a tab at 1500 that is 200 wide scrolls to 1500 -
        // 440 = 1060. The scroll view clamps targets outside its range.
        smoothScrollTo(tab.view.left - (width - tab.view.width) / 2, 0)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val view = selected?.view ?: return
        // Width 0 means the tab's own width. E.g. a 200 px tab at 300 with width 60 gets an
        // indicator from 370 to 430, ending marginBottom above the bottom edge.
        val w = if (indicatorWidth > 0) indicatorWidth else view.width
        val left = view.left + (view.width - w) / 2f
        val bottom = (height - indicatorMarginBottom).toFloat()
        canvas.drawRect(left, bottom - indicatorHeight, left + w, bottom, indicatorPaint)
    }
}
