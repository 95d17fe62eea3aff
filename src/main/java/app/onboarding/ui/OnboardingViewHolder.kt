/*
 * Common holder base that lets OnboardingAdapter bind either page type through one bind call.
 */
package app.onboarding.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import pads.loops.dj.make.music.beat.common.entity.MultiPageObPage

abstract class OnboardingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(page: MultiPageObPage)
}
