/*
 * Keeps a process-wide record of the usable screen height and publishes changes through a
 * BehaviorRelay, which replays the latest value to new subscribers. updateHeight measures the
 * display and stores that measurement as both the ceiling and the current height. setHeightCoerced
 * lets callers lower the current height, but never above that ceiling. Values reach observers only
 * when they differ from the previous value.
 */
package app.ui

import io.reactivex.Observable
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import com.jakewharton.rxrelay2.BehaviorRelay

object ScreenHeight {

    private val heightSubject: BehaviorRelay<Int> = BehaviorRelay.create<Int>()

    val heightObservable: Observable<Int>
        get() = heightSubject

    var screenHeight: Int = 0
        private set

    /**
     * Starts at 0, so a first update to 0 emits nothing.
     */
    var currentHeight: Int = 0
        private set

    private fun getStatusBarHeight(resources: Resources): Int {
        // Returns 0 when the platform dimen is not found, leaving the height measurement
        // unadjusted.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    fun updateHeight(context: Context) {
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        var currentHeight = displayMetrics.heightPixels
        val realSize = Point()

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealSize(realSize)

        val statusBar = ScreenHeight.getStatusBarHeight(resources)
        // Example with a status bar of 63: heightPixels 1920 equal to real 1920 gives 1857;
        // heightPixels 1794 below real 1920 gives 1857 as well.
        if (currentHeight == realSize.y) {
            currentHeight -= statusBar
        } else {
            currentHeight += statusBar
        }

        screenHeight = currentHeight
        setCurrentHeight(currentHeight)
    }

    private fun setCurrentHeight(height: Int) {
        if (currentHeight != height) {
            currentHeight = height
            heightSubject.accept(height)
        }
    }

    fun setHeightCoerced(height: Int) {
        // Before updateHeight has run, screenHeight is 0, so every non-negative height is capped
        // to 0 and nothing is emitted.
        setCurrentHeight(height.coerceAtMost(screenHeight))
    }

}
