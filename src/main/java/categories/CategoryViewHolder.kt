/*
 * Shows one category row: its name, a nested pack list driven by the supplied PackAdapter, and a
 * view-all label that sends the category name to the click consumer.
 */
package categories

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import app.packs.ui.PackAdapter
import packslist.R
import pads.loops.dj.make.music.beat.common.entity.Category

internal class CategoryViewHolder(
        itemView: View,
        private val categoryAdapter: PackAdapter,
        private val categoryClickConsumer: Consumer<String>
) : RecyclerView.ViewHolder(itemView) {

    val packsRecycler: RecyclerView = itemView.findViewById(R.id.packsRecyclerView)!!
    private val categoryName: TextView = itemView.findViewById(R.id.tvPacksListCategoryName)!!
    private val viewAllLabel: TextView = itemView.findViewById(R.id.tvPacksListViewAll)!!

    init {
        // The adapter is set once per holder; bind only swaps its packs.
        packsRecycler.adapter = categoryAdapter
    }

    fun bind(category: Category) {
        categoryName.setText(category.name)
        categoryAdapter.setPacks(category.packs)
        // Reset on each bind so a recycled holder reports its current category.
        viewAllLabel.setOnClickListener { categoryClickConsumer.accept(category.name) }

    }


}
