/*
 * Callback reporting a tapped item view together with its position.
 */
package com.seltalia.goldspace.withdraw.listener

import android.view.View

interface ItemClickListener {

    fun onItemClick(itemView: View, position: Int)

}
