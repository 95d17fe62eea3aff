/*
 * Binds a regular onboarding page by copying title and description into two text views. If either
 * view is missing, binding throws.
 */
package app.onboarding.ui

import android.view.View
import android.widget.TextView
import onboarding.ViewIds
import pads.loops.dj.make.music.beat.common.entity.MultiPageObPage

class PageViewHolder(itemView: View) : OnboardingViewHolder(itemView) {
    override fun bind(page: MultiPageObPage) {
        itemView.findViewById<TextView>(ViewIds.tvOnboardingPageTitle)!!.text = page.title
        itemView.findViewById<TextView>(ViewIds.tvOnboardingPageSubTitle)!!.text = page.description
    }
}
