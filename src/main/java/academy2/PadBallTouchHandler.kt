/*
 * Extends the pad grid controller so that a ball view marks the next pad to tap. When the pads are
 * created, two streams are bound. The first next-pad event places the ball over that pad. Each
 * later change of pad index moves the ball along an arc from the previous pad to the new one,
 * while it shrinks from 1.5x. Both streams act only when isBallForAcademyEnabled emits true, and
 * all view work runs on the main thread.
 */
package academy2

import io.reactivex.Flowable
import io.reactivex.Single
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.loop.PadTouch
import app.loop.PadTouchHandler
import app.loops.state.ResourceIdResolver
import app.rx.subscribeFlowableOrLog
import app.rx.subscribeMaybeOrLog
import app.ui.PadsGridController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import pads.loops.dj.make.music.beat.feature.pads.presentation.pads.CommonSizePadsGridView
import pads.loops.dj.make.music.beat.feature.pads.presentation.pads.PadView
import app.levels.model.ProgressItem

class PadBallTouchHandler(
    padsTouchesConsumer: Consumer<PadTouch>,
    private val grid: CommonSizePadsGridView,
    backgroundColor: Int,
    backgroundPressedColor: Int,
    private val pointerColors: IntArray,
    buttonIdProvider: ResourceIdResolver,
    private val nextPadFlowable: Flowable<ProgressItem>,
    private val currentPadFlowable: Flowable<Int>,
    private val padTapIndicatorType: Single<PadTapIndicatorType>,
    private val isCircleAnimationEnabledOnNextPad: Single<Boolean>,
    private val isBallForAcademyEnabled: Single<Boolean>,
    private val ballView: View,
) : PadsGridController(
    padsTouchesConsumer,
    grid,
    backgroundColor,
    backgroundPressedColor,
    buttonIdProvider
) {

    /**
     * Replaced on each move, so the previous move can be cancelled before a new one starts.
     */
    private var ballAnimatorSet = AnimatorSet()
    /**
     * Cache of pad views by index. An index outside 0..23 throws.
     */
    private val padViews = arrayOfNulls<View>(24)
    /**
     * Shared by every move, so the pulse always restarts from 1.5x.
     */
    private val scaleXAnimator = ObjectAnimator.ofFloat(ballView, View.SCALE_X, 1.5f, 1f)
        .apply {
            duration = 250
            interpolator = LinearInterpolator()
        }
    private val scaleYAnimator = ObjectAnimator.ofFloat(ballView, View.SCALE_Y, 1.5f, 1f)
        .apply {
            duration = 250
            interpolator = LinearInterpolator()
        }

    override fun createPads() {
        // Pads are created first, so the pad_button_N views exist before the streams look them up.
        super.createPads()
        bindStreams()
    }

    /**
     * Each pad gets a PadTapIndicator fed by the same next-pad, current-pad and setting streams.
     */
    override fun createPadHandler(
        view: PadView,
        idx: Int,
        touches: Consumer<PadTouch>
    ): PadTouchHandler = PadTapIndicator(
        view,
        pointerColors,
        idx,
        touches,
        nextPadFlowable,
        currentPadFlowable,
        padTapIndicatorType,
        isCircleAnimationEnabledOnNextPad,
        isBallForAcademyEnabled
    )

    // Pad buttons are looked up by their resource name and cached
    private fun getPadView(idx: Int): View {
        var view = padViews[idx]
        if (view == null) {
            val identifier = grid.context.resources.getIdentifier(
                "pad_button_$idx",
                "id",
                grid.context.packageName
            )
            padViews[idx] = grid.findViewById(identifier)
            // The !! throws if the layout has no view with that resource name.
            view = grid.findViewById<View>(identifier)!!
        }
        return view
    }

    /**
     * Both chains use onBackpressureLatest, so a slow consumer sees only the newest next-pad item.
     */
    private fun bindStreams() {
        // place the ball over the next pad
        nextPadFlowable
            .onBackpressureLatest()
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .zipWith(isBallForAcademyEnabled.toMaybe()) { nextPadEvent, isBallEnabled ->
                if (isBallEnabled) {
                    val padView = getPadView(nextPadEvent.index)
                    // This centres the ball on the pad. For example, left 100, right 300 and ball
                    // width 40 give x = (400 - 40) / 2 = 180, so the ball spans 180 to 220 around
                    // the pad centre at 200.
                    ballView.x = (padView.left + padView.right - ballView.width) / 2.0f
                    ballView.y = (padView.top + padView.bottom - ballView.height) / 2.0f
                    ballView.visibility = View.VISIBLE
                }
            }
            .subscribeMaybeOrLog { }
        // move the ball along an arc between two successive next pads
        nextPadFlowable
            .onBackpressureLatest()
            .distinctUntilChanged { it.index }
            .buffer(2, 1)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapSingle { nextPadEvents ->
                isBallForAcademyEnabled
                    .map { isBallEnabled ->
                        updateBallPath(nextPadEvents, isBallEnabled)
                    }
            }
            .subscribeFlowableOrLog { }
    }

    /**
     * Takes a [from, to] pair and animates the ball's top-left corner between the centred
     * positions over the two pads.
     */
    private fun updateBallPath(
        nextPadEvents: List<ProgressItem>,
        isBallEnabled: Boolean
    ) {
        if (isBallEnabled) {
            val padView1 = getPadView(nextPadEvents[0].index)
            val padView2 = getPadView(nextPadEvents[1].index)
            val x1 = (padView1.left + padView1.right - ballView.width) / 2f
            val x2 = (padView2.left + padView2.right - ballView.width) / 2f
            val y1 = (padView1.top + padView1.bottom - ballView.height) / 2f
            val y2 = (padView2.top + padView2.bottom - ballView.height) / 2f
            val (startAngle, sweepAngle) = ArcGeometry.arcAngles(x1, y1, x2, y2)
            // The side padding is a quarter of the first pad's height. It only shapes horizontal
            // moves.
            val oval = ArcGeometry.arcRect(x1, y1, x2, y2, padView1.height * 0.25f)
            val path = Path().apply {
                // With forceMoveTo set to true, the path starts at the arc's start point, the
                // first pad, and does not draw a line from the origin.
                arcTo(
                    oval,
                    startAngle,
                    sweepAngle,
                    true
                )
            }
            // Both scale animators are reused on every move, and the set and path animator are
            // new. All three last 250 ms, so the shrink from 1.5x ends with the arc.
            ballAnimatorSet.cancel()
            ballAnimatorSet = AnimatorSet()
            ballAnimatorSet.playTogether(
                ObjectAnimator
                    .ofFloat(ballView, View.X, View.Y, path)
                    .apply {
                        duration = 250
                        interpolator = AccelerateDecelerateInterpolator()
                    },
                scaleXAnimator,
                scaleYAnimator,
            )
            ballAnimatorSet.start()
        }
    }
}
