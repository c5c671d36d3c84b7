/*
 * Splits the horizontal gap across each cell's left and right offsets by column, and adds the
 * vertical gap above every item past the first row.
 */
package com.seltalia.goldspace.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing in dp between the cells of a grid of [spanCount] columns. */
class GridSpaceDecoration(private val spanCount: Int, private val horizontal: Float, private val vertical: Float) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        val h = horizontal * density
        val column = parent.getChildAdapterPosition(view) % spanCount
        // Example, 3 columns and a gap of 30 px: the columns get left/right offsets of 0/20, 10/10
        // and 20/0. Each gap between cells sums to 30 and the outer edges get none.
        outRect.left = (column * h / spanCount).toInt()
        outRect.right = (h - (column + 1) * h / spanCount).toInt()
        if (parent.getChildAdapterPosition(view) >= spanCount) outRect.top = (vertical * density).toInt()
    }
}
