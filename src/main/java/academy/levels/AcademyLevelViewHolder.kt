/*
 * Binds one academy level row in a RecyclerView list by comparing the level's position with the
 * available level, which sorts it into one of four cases: current, completed, next or locked. From
 * that case it sets the row's activation, enabled state, status icon, ad label and pads preview.
 * Stars are drawn from the level's accuracy. The star views are looked up once at construction,
 * while the other child views are looked up again on every bind. Each click sends the level's
 * sample pack, position and locked flag to the supplied consumer.
 */
package academy.levels

import academy.AcademyLevelNameProvider
import academy.DrawableIds
import academy.FloatToIntConverter
import academy.ResourceIds
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.AcademyLevel
import io.reactivex.functions.Consumer
import pads.loops.dj.make.music.beat.feature.academy.presentation.level.ActiveLoopsPadsView

class AcademyLevelViewHolder(
    itemView: View,
    private val itemClicksConsumer: Consumer<SelectedLevelItem>,
    private val levelNameProvider: AcademyLevelNameProvider
):
    RecyclerView.ViewHolder(itemView) {
    /**
     * Every branch of bindLevel sets this, so a recycled holder always reports the value from its
     * latest bind.
     */
    private var locked = false
    val rootView: View = itemView
    /**
     * Ordered first to third, so index i lights up when i is below the star count; a missing view
     * ID throws at construction.
     */
    val stars: Array<ImageView> = arrayOf(
        itemView.findViewById<ImageView>(ResourceIds.ivSelectLevelItemFirstStar)!!,
        itemView.findViewById<ImageView>(ResourceIds.ivSelectLevelItemSecondStar)!!,
        itemView.findViewById<ImageView>(ResourceIds.ivSelectLevelItemThirdStar)!!
    )

    /**
     * With availableLevel 3, position 3 is current, positions 0 to 2 are completed, 4 is next and
     * 5 or higher falls to the locked branch.
     */
    fun bindLevel(
        academyLevel: AcademyLevel,
        availableLevel: Int,
        adNeeded: Boolean
    ) {
        val tvTitle = this.rootView.findViewById<TextView>(ResourceIds.tvSelectLevelItemTitle)!!
        val tvAD = this.rootView.findViewById<TextView>(ResourceIds.tvSelectLevelItemAD)!!
        val view = this.rootView.findViewById<ActiveLoopsPadsView>(ResourceIds.apvSelectLevelItem)!!
        val ivStatus = this.rootView.findViewById<ImageView>(ResourceIds.ivSelectLevelItemStatus)!!

        tvTitle.text = levelNameProvider.getLevelName(academyLevel.position)
        if (academyLevel.position == availableLevel) {
            locked = false
            this.itemView.setActivated(true)
            this.itemView.isEnabled = true
            view.setLevelEnabled(true)
            ivStatus.setBackgroundResource(DrawableIds.ic_done)
            // The done icon on the current level only shows once it has a positive accuracy.
            ivStatus.visibility = if (academyLevel.accuracy > 0.0f) View.VISIBLE else View.GONE
            tvAD.visibility = View.GONE
        } else if (academyLevel.position >= 0 && academyLevel.position < availableLevel) {
            locked = false
            this.itemView.setActivated(false)
            this.itemView.isEnabled = true
            view.setLevelEnabled(true)
            ivStatus.setBackgroundResource(DrawableIds.ic_done)
            ivStatus.visibility = View.VISIBLE
            tvAD.visibility = View.GONE
        } else if (academyLevel.position == availableLevel + 1) {
            locked = true
            this.itemView.setActivated(false)
            ivStatus.visibility = View.GONE

            if (adNeeded) {
                this.itemView.isEnabled = false
                view.setLevelEnabled(false)
                tvAD.visibility = View.GONE
            } else {
                this.itemView.isEnabled = true
                view.setLevelEnabled(true)
                tvAD.visibility = View.VISIBLE
            }
        } else {
            locked = true
            this.itemView.setActivated(false)
            this.itemView.isEnabled = false
            view.setLevelEnabled(false)
            ivStatus.setBackgroundResource(DrawableIds.ic_lock)
            ivStatus.visibility = View.VISIBLE
            tvAD.visibility = View.GONE
        }
        // The pads preview is configured in every case, using the level's active loops and the
        // sample pack's pad count.
        view.configure(academyLevel.activeLoopsAndPads, academyLevel.samplePack.padsSize)
        val accuracyLevel: Int = FloatToIntConverter.starsCount(academyLevel.accuracy)
        // Visibility is reset each bind so no star stays hidden on a recycled row; if the star
        // count is 2, stars 0 and 1 turn yellow and star 2 stays empty.
        for (i in this.stars.indices) {
            this.stars[i].visibility = View.VISIBLE
            this.stars[i].setImageResource(
                if (i < accuracyLevel) DrawableIds.ic_yellow_small_star else DrawableIds.ic_empty_small_star
            )
        }

        // The locked state is read at click time, not at bind time.
        this.itemView.setOnClickListener {
            itemClicksConsumer.accept(
                SelectedLevelItem(
                    academyLevel.samplePack,
                    academyLevel.position,
                    locked
                )
            )
        }
    }
}
