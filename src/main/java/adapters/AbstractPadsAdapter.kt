package adapters

import androidx.recyclerview.widget.RecyclerView
import app.loops.state.ResourceIdResolver
import gn.f_2
import app.loop.PadTouch

/**
 * Abstraction for common pads adapter logic.
 */
internal abstract class AbstractPadsAdapter<T : RecyclerView.ViewHolder>(
        protected val padsTouchesConsumer: f_2<PadTouch>,
        protected val buttonIdProvider: ResourceIdResolver) : RecyclerView.Adapter<T>() {

    /**
     * Any assignment redraws every item with no diffing, so even an identical list causes a full
     * rebind.
     */
    var items: List<String> = io.p_2.k()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size
}
