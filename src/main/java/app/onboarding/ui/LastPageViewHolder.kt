/*
 * Binds the final onboarding page by filling a title view and two subtitle views from title,
 * description and subTitle2. Each lookup uses !!, so the layout must contain all three ids or
 * binding throws.
 */
package app.onboarding.ui

import android.view.View
import android.widget.TextView
import onboarding.ViewIds
import pads.loops.dj.make.music.beat.common.entity.MultiPageObPage

class LastPageViewHolder(itemView: View) : OnboardingViewHolder(itemView) {
    override fun bind(page: MultiPageObPage) {
        itemView.findViewById<TextView>(ViewIds.tvOnboardingLastPageTitle)!!.text = page.title
        itemView.findViewById<TextView>(ViewIds.tvOnboardingLastPageSubtitle1)!!.text = page.description
        itemView.findViewById<TextView>(ViewIds.tvOnboardingLastPageSubtitle2)!!.text = page.subTitle2
    }
}
