/*
 * Keeps the row list shared by pad adapters, whose size sets the row count, and passes subclasses
 * the touch consumer and id resolver they use when binding rows.
 */
package adapters

import androidx.recyclerview.widget.RecyclerView
import app.loops.state.ResourceIdResolver
import io.reactivex.functions.Consumer
import app.loop.PadTouch

/**
 * Abstraction for common pads adapter logic.
 */
internal abstract class AbstractPadsAdapter<T : RecyclerView.ViewHolder>(
        protected val padsTouchesConsumer: Consumer<PadTouch>,
        protected val buttonIdProvider: ResourceIdResolver) : RecyclerView.Adapter<T>() {

    var items: List<String> = emptyList()
        set(value) {
            field = value
            // Any reassignment, even of an equal list, rebinds every row.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size
}
