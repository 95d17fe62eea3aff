/*
 * Binds one app row: its title, its icon and its selected state. The cover gets rounded clipping
 * once per holder, in init. A click toggles the item's selected flag, mirrors it on the view, then
 * forwards to the adapter, which reports the new selection.
 */
package ui.onboarding.packs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.MultiChoiceOnBoardingApp
import app.ui.layout.RoundedOutlineProvider
import resources.Dimens
import resources.ViewIds

class AppItemViewHolder(itemView: View, val parentOnItemClicked: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
    init {
        with(itemView.findViewById<View>(ViewIds.ivItemMultiChoiceOnBoardingPacksAppsCover)!!) {
            clipToOutline = true
            outlineProvider = RoundedOutlineProvider(itemView.resources.getDimensionPixelSize(Dimens.multi_choice_on_boarding_packs_item_cover_corner_radius))
        }
    }

    private val rootView = itemView

    fun getView(): View = rootView

    fun bind(item: MultiChoiceOnBoardingApp) {
        itemView.apply {
            isSelected = item.selected
            // The listener is replaced on every bind, so it always toggles the item now bound. The
            // toggle must come before the forward call because the adapter reads the flags.
            setOnClickListener {
                item.selected = !item.selected
                isSelected = item.selected
                parentOnItemClicked.onClick(it)
            }
        }

        rootView.findViewById<TextView>(ViewIds.tvItemMultiChoiceOnBoardingPacksAppsTitle)!!.text = item.name
        rootView.findViewById<ImageView>(ViewIds.ivItemMultiChoiceOnBoardingPacksAppsCover)!!.setImageResource(item.iconResId)
    }
}
