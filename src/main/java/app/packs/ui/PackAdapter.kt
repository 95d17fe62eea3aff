/*
 * Shows packs in a RecyclerView and sizes each item from ItemSizes. Click and refresh handling are
 * passed to PackViewHolder. Holders are bound when shown and unbound when recycled, and setPacks
 * swaps the whole list.
 */
package app.packs.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.grid.ItemSizes
import io.reactivex.functions.Consumer
import modules.PackViewHolder
import packs.LayoutIds
import packs.ViewIds
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackClickData

internal class PackAdapter(
    val sizeCalculator: ItemSizes,
    val packClickConsumer: Consumer<PackClickData>,
    val refreshCallback: RefreshCallback? = null
) : RecyclerView.Adapter<PackViewHolder>() {

    private var packs: List<Pack> = emptyList()

    override fun onBindViewHolder(holder: PackViewHolder, position: Int) {
        holder.bind(packs[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_pack, parent, false)
        // One itemSize sets the item width and both sides of the image. A size of 200 gives a
        // 200-wide item with a 200 by 200 image, and the item height stays as inflated.
        val size = sizeCalculator.itemSize
        val imageLp = view.findViewById<View>(ViewIds.ivPackItemImage)!!.layoutParams
        view.layoutParams.width = size
        imageLp.width = size
        imageLp.height = size
        return PackViewHolder(view, packClickConsumer, refreshCallback)
    }

    override fun getItemCount(): Int = packs.size

    override fun onViewRecycled(holder: PackViewHolder) {
        super.onViewRecycled(holder)
        holder.unbind()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPacks(value: List<Pack>) {
        packs = value
        notifyDataSetChanged()
    }
}
