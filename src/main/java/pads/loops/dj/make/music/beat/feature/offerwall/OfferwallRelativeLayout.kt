/*
 * Adjusts the offerwall screen after a normal RelativeLayout pass when the "all apps" link is
 * squeezed out of view. It detects this from the link's final bounds. It then rewrites the layout
 * rules of the link, grid and title, and removes the spacer.
 */
package pads.loops.dj.make.music.beat.feature.offerwall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import offerwall.R

class OfferwallRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    // When the "all apps" link doesn't fit, pin it to the bottom, stack the grid and title above it
    // and drop the spacer.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The default layout must run first, because the check reads the link's resulting bounds.
        super.onLayout(changed, left, top, right, bottom)
        val tvAllAppsView = findViewById<View>(R.id.tvOfferwallAllApps)!!
        // The && binds tighter than the ||: the link either collapsed to zero height at the bottom
        // edge, or it extends past the bottom.
        if (tvAllAppsView.height == 0 && tvAllAppsView.bottom == height || tvAllAppsView.bottom > height) {
            (tvAllAppsView.layoutParams as RelativeLayout.LayoutParams).apply {
                removeRule(BELOW)
                addRule(ALIGN_PARENT_BOTTOM, 1)
                setMargins(0, 0, 0, resources.getDimensionPixelSize(R.dimen.offerwall_all_apps_bottom_margin))
            }
            val appsGridView = findViewById<View>(R.id.glOfferwall)!!
            (appsGridView.layoutParams as RelativeLayout.LayoutParams).apply {
                removeRule(BELOW)
                addRule(ABOVE, R.id.tvOfferwallAllApps)
            }
            (findViewById<View>(R.id.tvOfferwallTitle)!!.layoutParams as RelativeLayout.LayoutParams).apply {
                removeRule(ALIGN_BOTTOM)
                addRule(ABOVE, R.id.glOfferwall)
            }
            removeView(findViewById(R.id.sOfferwall))
            // The new rules apply only on a later layout pass, so the view is flagged for one.
            forceLayout()
        }
    }
}
