/*
 * Shows a list of packs and reports which ones are selected. The cover loader is passed through to
 * every holder it creates. This adapter is each holder's click listener, so a toggle in a holder
 * ends in notifySelection. That sends the page index, whether any pack is selected and the
 * selected titles to the consumer.
 */
package ui.onboarding.packs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.imageloading.PackCoverLoader
import app.onboarding.MultiChoiceOnBoardingPack
import app.onboarding.PageChoiceData
import io.reactivex.functions.Consumer
import resources.LayoutIds

class PackItemAdapter(val packCoverLoader: PackCoverLoader, val isSomeItemSelected: Consumer<PageChoiceData>, val pageIndex: Int)
    : RecyclerView.Adapter<PackItemViewHolder>(), View.OnClickListener {

    var items: Array<MultiChoiceOnBoardingPack> = emptyArray()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Collects the titles of packs whose selected flag is set, reading the flags after the holder
     * has flipped them. With nothing selected it sends false and an empty list.
     */
    fun notifySelection() {
        val names = items.filter { it.selected }.map { it.title }

        isSomeItemSelected.accept(PageChoiceData(pageIndex, names.isNotEmpty(), names))
    }

    override fun onBindViewHolder(holder: PackItemViewHolder, position: Int) {
        holder.bind(item = items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackItemViewHolder {
        return PackItemViewHolder(
            itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.v_multi_choice_on_boarding_pack_app_item, parent, false),
            parentOnItemClicked = this,
            packCoverLoader = packCoverLoader)
    }

    override fun onClick(v: View?) {
        notifySelection()
    }
}
