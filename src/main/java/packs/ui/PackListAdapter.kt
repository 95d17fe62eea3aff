/*
 * Shows one row per category, each holding a horizontal list of packs built by its own
 * PackAdapter. When a row is recycled, its horizontal scroll state is saved under its layout
 * position. The state is restored when a row is bound there again. The adapter is passed to every
 * inner PackAdapter as its refresh callback, and a refresh rebinds all rows.
 */
package packs.ui

import android.annotation.SuppressLint
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.grid.ItemSizes
import app.grid.ItemSizesFactory
import app.layout.HorizontalListSetup
import app.packs.ui.PackAdapter
import app.packs.ui.RefreshCallback
import io.reactivex.functions.Consumer
import categories.CategoryViewHolder
import layout.PackListLayout
import pads.loops.dj.make.music.beat.common.entity.Category
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import resources.R

@SuppressLint("NotifyDataSetChanged")
internal class PackListAdapter(
    private val columns: Int,
    private val packClickConsumer: Consumer<PackClickData>,
    private val categoryClickConsumer: Consumer<String>,
    private val compact: Boolean,
) : RecyclerView.Adapter<CategoryViewHolder>(), RefreshCallback {
    /**
     * onCreateViewHolder reads this right after configure, so it relies on configure having
     * already invoked the factory lambda; each new holder overwrites it with a fresh instance.
     */
    lateinit var sizesCalculator: ItemSizes
    var categories: List<Category> = emptyList()
        set(value) {
            field = value
            // Replacing the list rebinds every row, and saved scroll states stay keyed by
            // position.
            notifyDataSetChanged()
        }

    // Saved scroll state of each category's horizontal list, keyed by layout position.
    private val scrollStates = mutableMapOf<Int, Parcelable?>()

    /**
     * Invoked through the RefreshCallback given to each row's PackAdapter, so a refresh from one
     * row redraws every category.
     */
    override fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // Rows with no saved state call scrollToPosition(0) on the layout manager instead of
        // restoring.
        scrollStates[holder.layoutPosition]?.let {
            holder.packsRecycler.layoutManager?.onRestoreInstanceState(it)
        } ?: holder.packsRecycler.layoutManager?.scrollToPosition(0)
        holder.bind(categories[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        HorizontalListSetup { provider -> ItemSizesFactory().create(provider, compact).also { sizesCalculator = it } }.configure(view.findViewById<RecyclerView>(R.id.packsRecyclerView)!!, view, PackListLayout(parent.context, columns))
        return CategoryViewHolder(view, PackAdapter(sizesCalculator, packClickConsumer, this), categoryClickConsumer)
    }

    override fun onViewRecycled(holder: CategoryViewHolder) {
        super.onViewRecycled(holder)
        // The state saved here is looked up again in onBindViewHolder under the layout position
        // the holder had when it was recycled.
        scrollStates[holder.layoutPosition] = holder.packsRecycler.layoutManager?.onSaveInstanceState()
    }
}
