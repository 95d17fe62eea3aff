/*
 * Feeds onboarding pages to a RecyclerView. The last position gets view type 1 and every other
 * position gets type 0, so the final page uses its own layout and LastPageViewHolder. Every
 * inflated page is forced to the given screen width and the full parent height.
 */
package app.onboarding.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import onboarding.LayoutIds
import pads.loops.dj.make.music.beat.common.entity.MultiPageObPage

class OnboardingAdapter(private val screenWidth: Int) : RecyclerView.Adapter<OnboardingViewHolder>() {

    private var pages: List<MultiPageObPage> = emptyList()

    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) =
        holder.bind(pages[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> inflater.inflate(LayoutIds.v_multi_page_on_boarding_page, parent, false)
                .apply { layoutParams = RecyclerView.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT) }
                .let(::PageViewHolder)
            1 -> inflater.inflate(LayoutIds.v_multi_page_on_boarding_last_page, parent, false)
                .apply { layoutParams = RecyclerView.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT) }
                .let(::LastPageViewHolder)
            else -> throw IllegalArgumentException("Not supported view type: $viewType")
        }
    }

    override fun getItemCount(): Int = pages.size

    /**
     * With three pages, positions 0 and 1 give type 0 and position 2 gives type 1. A single page
     * gets only type 1.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == itemCount - 1) 1 else 0

    fun setPages(value: List<MultiPageObPage>) {
        pages = value
        // Replaces the list and redraws every item, because no per-item diff is computed.
        notifyDataSetChanged()
    }
}
