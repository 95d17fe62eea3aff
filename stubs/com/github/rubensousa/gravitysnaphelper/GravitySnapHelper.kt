// Stands in for GravitySnapHelper (com.github.rubensousa:gravitysnaphelper), which no registry serves.
// Only what the app calls: built with a gravity and a start offset in pixels, attached to a horizontal
// list; after a fling or scroll it settles the item nearest the start edge at that offset.
package com.github.rubensousa.gravitysnaphelper

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class GravitySnapHelper(private val gravity: Int, private val offset: Int) : LinearSnapHelper() {

    fun attachTo(recyclerView: RecyclerView) {
        attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        if (gravity != Gravity.START || !layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView) ?: intArrayOf(0, 0)
        }
        return intArrayOf(layoutManager.getDecoratedLeft(targetView) - offset, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (gravity != Gravity.START || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager)
        }
        var closest: View? = null
        var closestDistance = Int.MAX_VALUE
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val distance = abs(layoutManager.getDecoratedLeft(child) - offset)
            if (distance < closestDistance) {
                closestDistance = distance
                closest = child
            }
        }
        return closest
    }
}
