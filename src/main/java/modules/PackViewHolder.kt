/*
 * Binds a Pack to a RecyclerView row. bind notifies the item view if it is a PackActionListener
 * and installs a click handler, while unbind sends onDismiss. A click runs the optional refresh
 * callback, then passes PackClickData to the consumer.
 */
package modules

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.packs.ui.PackActionListener
import app.packs.ui.RefreshCallback
import io.reactivex.functions.Consumer
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackClickData

class PackViewHolder(itemView: View,
                     private val packClickConsumer: Consumer<PackClickData>,
                     val packClickListener: RefreshCallback?) : RecyclerView.ViewHolder(itemView) {

    val rootView = itemView

    fun bind(pack: Pack) {
        (itemView as? PackActionListener)?.onPackClick(pack)
        // The listener is replaced on every bind, so a recycled row always reports the pack bound
        // most recently.
        itemView.setOnClickListener{packClicked(pack, it)}
    }

    fun unbind() {
        (itemView as? PackActionListener)?.onDismiss()
    }

    private fun packClicked(pack: Pack, view: View) {
        packClickListener?.refresh()
        packClickConsumer.accept(PackClickData(pack))
    }
}
