/*
 * Supplies one page of pads for each pad group, in the order of PadsGroup.values(). Each view
 * holder is inflated from the group layout and carries the shared next-pad, current-pad and
 * setting streams. On bind it is given the group's background colours and a pair of pointer
 * colours that depend on position.
 */
package academy2

import adapters.AbstractPadsAdapter
import io.reactivex.Flowable
import io.reactivex.Single
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.loop.PadTouch
import app.loops.state.ResourceIdResolver
import app.ui.PadsColors
import io.reactivex.functions.Consumer
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import app.levels.model.ProgressItem
import res.LayoutIds

internal class PadsGroupAdapter(
    padsTouchesConsumer: Consumer<PadTouch>,
    buttonIdProvider: ResourceIdResolver,
    private val nextPadFlowable: Flowable<ProgressItem>,
    private val currentPadFlowable: Flowable<Int>,
    private val padTapIndicatorType: Single<PadTapIndicatorType>,
    private val isCircleAnimationEnabledOnNextPad: Single<Boolean>,
    private val isBallForAcademyEnabled: Single<Boolean>,
) : AbstractPadsAdapter<PadsGroupViewHolder>(padsTouchesConsumer, buttonIdProvider) {

    /**
     * Every holder gets the same stream instances, so all groups react to the same next-pad
     * events.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PadsGroupViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(LayoutIds.item_pads_group, parent, false)
        return PadsGroupViewHolder(
            view,
            buttonIdProvider,
            nextPadFlowable,
            currentPadFlowable,
            padTapIndicatorType,
            isCircleAnimationEnabledOnNextPad,
            isBallForAcademyEnabled
        )
    }

    /**
     * The position picks the background, the pressed background and the pointer colours, so they
     * stay consistent within a group.
     */
    override fun onBindViewHolder(holder: PadsGroupViewHolder, position: Int) {
        holder.bindPads(
            padsTouchesConsumer,
            PadsColors.getPackBackground(position),
            PadsColors.getPackBackgroundPressed(position),
            groupColors(position)
        )
    }

    /**
     * The position is used as an enum ordinal. A position at or beyond the number of PadsGroup
     * values throws, and reordering the enum changes which colours each page gets.
     */
    private fun groupColors(position: Int): IntArray = when (PadsGroup.values()[position]) {
        // Each group has two opaque colours, used as the pointer colours for every pad indicator
        // in that group.
        PadsGroup.BEAT -> intArrayOf(
            Color.argb(255, 143, 199, 255),
            Color.argb(255, 83, 120, 252)
        )
        PadsGroup.BASS -> intArrayOf(
            Color.argb(255, 126, 255, 213),
            Color.argb(255, 0, 201, 200)
        )
        PadsGroup.LEAD -> intArrayOf(
            Color.argb(255, 255, 198, 64),
            Color.argb(255, 255, 173, 66)
        )
        PadsGroup.SYNTH -> intArrayOf(
            Color.argb(255, 255, 138, 227),
            Color.argb(255, 251, 60, 133)
        )
    }

}
