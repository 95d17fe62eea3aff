/*
 * Holds one item view of a pads list. On request, it fills that view's grid with pad buttons whose
 * touches go to a supplied consumer.
 */
package app.pads.ui

import android.view.View
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import app.loop.PadTouch
import app.loops.state.ResourceIdResolver
import app.ui.PadsGridController
import io.reactivex.functions.Consumer
import padsgrid.PadsLayoutIds

class PadButtonViewHolder(itemView: View, val buttonIdProvider: ResourceIdResolver) :
    RecyclerView.ViewHolder(itemView) {

    val containerView: View = itemView

    fun bindTouchConsumer(
        padsTouchesConsumer: Consumer<PadTouch>,
        rows: Int,
        columns: Int
    ) {
        // A new controller is made on every bind and is not kept. The !! throws if the item view
        // has no GridLayout with that id.
        PadsGridController(
            padsTouchesConsumer,
            containerView.findViewById<GridLayout>(PadsLayoutIds.padsGridLayout)!!,
            rows, columns,
            buttonIdProvider
        )
            .createPads()
    }
}
