/*
 * Holds one inflated pad-group page and, on each bind, wires its pad grid and ball view into a new
 * PadBallTouchHandler. The streams and setting singles come from the constructor, while the touch
 * consumer and colours come from the bind call.
 */
package academy2

import io.reactivex.Flowable
import io.reactivex.Single
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.loop.PadTouch
import app.loops.state.ResourceIdResolver
import io.reactivex.functions.Consumer
import pads.loops.dj.make.music.beat.feature.pads.presentation.pads.CommonSizePadsGridView
import app.levels.model.ProgressItem
import res.PadsLayoutIds

class PadsGroupViewHolder(
    itemView: View,
    private val buttonIdProvider: ResourceIdResolver,
    private val nextPadFlowable: Flowable<ProgressItem>,
    private val currentPadFlowable: Flowable<Int>,
    private val padTapIndicatorType: Single<PadTapIndicatorType>,
    private val isCircleAnimationEnabledOnNextPad: Single<Boolean>,
    private val isBallForAcademyEnabled: Single<Boolean>,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each call builds a new handler and calls createPads. That also subscribes the ball streams,
     * so every bind adds another set of subscriptions for this holder.
     */
    fun bindPads(
        padsTouchesConsumer: Consumer<PadTouch>,
        backgroundColor: Int,
        backgroundPressedColor: Int,
        pointerColors: IntArray
    ) {
        // The !! throws if the inflated layout lacks the grid. The same applies to the ball view
        // below.
        val padsGridView = itemView.findViewById<CommonSizePadsGridView>(PadsLayoutIds.padsGridLayout)!!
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
            itemView.findViewById<View>(PadsLayoutIds.padsBall)!!
        )
            .createPads()
    }
}
