/*
 * Shows offerwall app icons as a grid of equal square cells, three per row, with a fixed gap
 * between cells. setApps creates one clickable icon per app. Clicks are pushed into a subject, and
 * subscribers only see it through the read-only appClickObservable.
 */
package pads.loops.dj.make.music.beat.feature.offerwall

import io.reactivex.Observable
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import androidx.core.content.ContextCompat
import offerwall.OfferwallApp
import offerwall.R

class OfferwallGridLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {
    private val cellSpacing = resources.getDimensionPixelSize(R.dimen.offerwall_apps_cell_spacing)

    private val appClickRelay: Subject<OfferwallApp> = PublishSubject.create()
    /**
     * hide() keeps callers from casting back to the Subject and emitting their own clicks.
     */
    val appClickObservable: Observable<OfferwallApp> = appClickRelay.hide()

    // Lays the children out as square cells in a three-column grid.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The two inner gaps are taken off first and the remainder is split three ways, with
        // integer division dropping any leftover pixels; for example, width 330 and spacing 15
        // give 100-pixel cells.
        val w = (width - cellSpacing * 2) / 3
        val h = w

        for (i in 0 until childCount) {
            // For child 4, row 1 and column 1 place it at 115,115 to 215,215 with the numbers
            // above.
            val r = i / 3
            val c = i % 3
            val left = c * (w + cellSpacing)
            val top = r * (h + cellSpacing)
            val right = left + w
            val bottom = top + h
            getChildAt(i).layout(left, top, right, bottom)
        }
    }

    /**
     * Icons are appended after any existing children, so calling this again adds a second set
     * instead of replacing the first.
     */
    fun setApps(apps: Array<OfferwallApp>) {
        for (app in apps) {
            val iv = ImageView(context)
            iv.setImageResource(app.iconResId)
            iv.foreground = ContextCompat.getDrawable(iv.context, R.drawable.fg_offferwall_app)
            iv.scaleType = ImageView.ScaleType.FIT_CENTER
            // The click captures this app, so each icon emits its own entry.
            iv.setOnClickListener { appClickRelay.onNext(app) }
            addView(iv)
            requestLayout()
        }
    }
}
