/*
 * Creates one pad button row per entry in items and wires each row to the shared touch consumer,
 * with a background pair picked by the row's position.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.loops.state.ResourceIdResolver
import app.ui.PadsColors
import io.reactivex.functions.Consumer
import app.pads.ui.PadButtonViewHolder
import padsgroup.R
import app.loop.PadTouch

internal class PadsGroupAdapter(
        padsTouchesConsumer: Consumer<PadTouch>,
        buttonIdProvider: ResourceIdResolver
) : AbstractPadsAdapter<PadButtonViewHolder>(padsTouchesConsumer, buttonIdProvider) {

    override fun onBindViewHolder(holder: PadButtonViewHolder, position: Int) {
        // Colors come only from position: row 3 gets PadsColors' normal and pressed backgrounds
        // for index 3.
        holder.bindTouchConsumer(
                padsTouchesConsumer,
                PadsColors.getPackBackground(position),
                PadsColors.getPackBackgroundPressed(position)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PadButtonViewHolder {
        // Passing attachToRoot false leaves attaching the row to RecyclerView.
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pads_group, parent, false)
                .let { PadButtonViewHolder(it, buttonIdProvider) }
    }

}
