/*
 * Binds one pack row: its title, its selected state and a cover image fetched through the loader.
 * The cover is clipped to rounded corners once per holder. A click toggles the pack's selected
 * flag, mirrors it on the view, then notifies the adapter, which reports the updated selection.
 */
package ui.onboarding.packs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.imageloading.PackCoverLoader
import app.onboarding.MultiChoiceOnBoardingPack
import app.ui.layout.RoundedOutlineProvider
import resources.AppDrawables
import resources.Dimens
import resources.ViewIds

class PackItemViewHolder(itemView: View,
                         val packCoverLoader: PackCoverLoader,
                         val parentOnItemClicked: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {

    private val rootView = itemView

    /**
     * Outline clipping is set up once here rather than in bind, since it does not depend on the
     * bound item.
     */
    init {
        with(itemView.findViewById<View>(ViewIds.ivItemMultiChoiceOnBoardingPacksAppsCover)!!) {
            clipToOutline = true
            val radius = itemView.resources.getDimensionPixelSize(Dimens.multi_choice_on_boarding_packs_item_cover_corner_radius)
            outlineProvider = RoundedOutlineProvider(radius)
        }
    }

    fun getView() = rootView

    fun bind(item: MultiChoiceOnBoardingPack) {
        itemView.apply {
            isSelected = item.selected
            // The listener is reset on every bind, so a recycled holder toggles only the pack now
            // bound. The flag must change before the adapter is notified, because the adapter
            // reads it.
            setOnClickListener {
                item.selected = !item.selected
                isSelected = item.selected
                parentOnItemClicked.onClick(it)
            }
        }
        rootView.findViewById<TextView>(ViewIds.tvItemMultiChoiceOnBoardingPacksAppsTitle)!!.text = item.title
        val image = rootView.findViewById<ImageView>(ViewIds.ivItemMultiChoiceOnBoardingPacksAppsCover)!!
        // The empty-state cover is set first, so a recycled holder does not keep the previous
        // pack's cover until loadPackCover replaces it.
        image.setImageResource(AppDrawables.ic_cover_empty_state)
        packCoverLoader.loadPackCover(item.imageUrl, image)
    }
}
