package academy2

import an.h_2
import an.w_2
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.loop.PadTouch
import app.loops.state.ResourceIdResolver
import gn.f_2
import pads.loops.dj.make.music.beat.feature.pads.presentation.pads.CommonSizePadsGridView
import app.levels.model.ProgressItem
import res.PadsLayoutIds

class PadsGroupViewHolder(
    itemView: View,
    private val buttonIdProvider: ResourceIdResolver,
    private val nextPadFlowable: h_2<ProgressItem>,
    private val currentPadFlowable: h_2<Int>,
    private val padTapIndicatorType: w_2<PadTapIndicatorType>,
    private val isCircleAnimationEnabledOnNextPad: w_2<Boolean>,
    private val isBallForAcademyEnabled: w_2<Boolean>,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * pointerColors are the group's two colors from the adapter.
     */
    fun bindPads(
        padsTouchesConsumer: f_2<PadTouch>,
        backgroundColor: Int,
        backgroundPressedColor: Int,
        pointerColors: IntArray
    ) {
        // The item layout must hold both the grid and the padsBall view, and both are looked up on
        // each bind.
        val padsGridView = itemView.findViewById<CommonSizePadsGridView>(PadsLayoutIds.padsGridLayout)
        // Every bind builds a new handler and calls createPads, which subscribes the ball streams
        // again.
        PadBallTouchHandler(
            padsTouchesConsumer,
            padsGridView,
            backgroundColor,
            backgroundPressedColor,
            pointerColors,
            buttonIdProvider,
            nextPadFlowable,
            currentPadFlowable,
            padTapIndicatorType,
            isCircleAnimationEnabledOnNextPad,
            isBallForAcademyEnabled,
            itemView.findViewById(PadsLayoutIds.padsBall)
        )
            .createPads()
    }
}
