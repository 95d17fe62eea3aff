/*
 * Shows a list of apps and reports which ones are selected. Each view holder gets this adapter as
 * its click listener. After a holder flips an item's selected flag, onClick calls notifySelection.
 * That sends the page index, whether anything is selected and the selected app names to the
 * consumer.
 */
package ui.onboarding.packs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.MultiChoiceOnBoardingApp
import app.onboarding.PageChoiceData
import io.reactivex.functions.Consumer
import resources.LayoutIds

class AppItemAdapter(val isSomeItemSelected: Consumer<PageChoiceData>,
                     val pageIndex: Int)
    : RecyclerView.Adapter<AppItemViewHolder>(), View.OnClickListener {

    var items: Array<MultiChoiceOnBoardingApp> = emptyArray()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Builds the report from the current items, so it includes the flag the holder just toggled.
     * With no selection it sends false and an empty list.
     */
    fun notifySelection() {
        val names = items.filter { it.selected }.map { it.name }
        isSomeItemSelected.accept(PageChoiceData(pageIndex, names.isNotEmpty(), names))
    }

    override fun onBindViewHolder(holder: AppItemViewHolder, position: Int) {
        holder.bind(item = items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppItemViewHolder {
        return AppItemViewHolder(
                itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.v_multi_choice_on_boarding_pack_app_item, parent, false),
                parentOnItemClicked = this)
    }

    override fun onClick(v: View?) {
        notifySelection()
    }
}
