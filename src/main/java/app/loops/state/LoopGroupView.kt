/*
 * Inflates a row of loop buttons into a LinearLayout and keeps them in step with two Rx streams.
 * The constructor inflates loopCount views, gives each a resource id from idProvider and a click
 * listener that forwards its index to loopClicks. bindProgressObservable then subscribes to
 * progress ticks paired with the latest LoopState, and to the state stream itself, with both
 * observed on the main thread. renderGroupState repaints each loop from its LoopAction, and
 * dispose releases both subscriptions so the view can be bound again.
 */
package app.loops.state

import io.reactivex.Observable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import androidx.core.content.ContextCompat
import app.rx.subscribeFlowable
import app.rx.subscribeFlowableOrLog
import lu.ColorIds
import lu.LayoutIds
import lu.StringIds
import lu.StyleIds
import lu.ViewIds
import pads.loops.dj.make.music.beat.feature.pads.presentation.loops.LoopCircleProgressView
import pads.loops.dj.make.music.beat.feature.pads.presentation.loops.LoopView
import app.loop.LoopAction

open class LoopGroupView(
    root: LinearLayout,
    private val loopCount: Int,
    private val loopClicks: Consumer<Int>,
    private val viewState: Observable<LoopState>,
    private val progressObservable: Observable<Int>,
    private val idProvider: ResourceIdResolver,
    private val playingBackgroundRes: Int,
    private val stoppedBackgroundRes: Int,
    private val nextBackgroundRes: Int,
    private val playingTextColor: Int,
    val defaultTextColor: Int,
    private val playingShadowColor: Int,
    private val title: String,
    private val idBase: Int
) {
    /**
     * Whether any loop in the group plays: set on each progress tick and cleared when a rendered
     * state has nothing playing.
     */
    private var active = false

    /**
     * Pairs an inflated loop view with the LoopAction it was last rendered with. The action starts
     * as STOPPED until the first state arrives.
     */
    class LoopItem(
        private val index: Int,
        val view: View,
        var state: LoopAction
    ) {
        private val container: View = view
    }

    val loops: MutableList<LoopItem> = mutableListOf()
    /**
     * Holds the viewState subscription; clear() in dispose empties it but keeps it usable for a
     * later bind.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts already disposed, so dispose() before bindProgressObservable does nothing harmful.
     */
    private var subscription: Disposable = Disposables.disposed()

    /**
     * Runs during construction, so the buttons exist before any stream is bound. A loopCount of 0
     * or less adds no views.
     */
    init {
        inflateLoops(root, loopClicks)
    }

    private fun inflateLoops(layout: LinearLayout, loopClicks: Consumer<Int>) {
        val inflater = LayoutInflater.from(layout.context)
        // The loop index is both the position in loops and the offset added to idBase, so loops[i]
        // always belongs to the i-th entry of a LoopState.
        for (index in 0 until loopCount) {
            val loopView: View = inflateLoopView(inflater, layout)

            // Setup loop-view.
            val progressView = loopView
                .findViewById<LoopCircleProgressView>(ViewIds.loopProgress)!!
            // The layout must contain a LoopCircleProgressView with id loopProgress; otherwise the
            // !! throws while inflating.
            applyProgressColors(progressView)

            loopView.apply {
                id = idProvider.getLoopButtonId(idBase + index)
            }

            loops.add(LoopItem(index, loopView, LoopAction.STOPPED))
            // Captures index, so the click reports the position, not the view id.
            loopView.setOnClickListener { emitLoopClick(index) }
            layout.addView(loopView)
        }
    }

    /**
     * Open so a subclass can swap the layout. attachToRoot is false, so the returned view is the
     * loop itself and is added only after it has been set up.
     */
    open fun inflateLoopView(inflater: LayoutInflater, root: LinearLayout): View {
        return inflater.inflate(LayoutIds.view_loop, root, false)
    }

    private fun createBackground(loopItem: LoopItem, backgroundId: Int): Drawable {
        val layerDrawable = ContextCompat.getDrawable(loopItem.view.context, backgroundId) as LayerDrawable
        // The drawable must be a layer list with a GradientDrawable layer under loop_gradient, or
        // the casts throw. For a 200-pixel-wide view the radius is 200 * 3 / 4f = 150f; a view not
        // yet laid out has width 0, which gives radius 0.
        val gradientDrawable =
            layerDrawable.findDrawableByLayerId(ViewIds.loop_gradient) as GradientDrawable
        // scale the gradient radius with the loop's width
        gradientDrawable.setGradientRadius(loopItem.view.width * 3 / 4f)
        return layerDrawable
    }

    /**
     * Passes the border, text and progress colors resolved from the view's context, with the text
     * color depending on the group.
     */
    private fun applyProgressColors(progressView: LoopCircleProgressView) {
        progressView.setColors(
            ContextCompat.getColor(progressView.context, ColorIds.loop_selected_border_color),
            ContextCompat.getColor(progressView.context, defaultTextColor),
            ContextCompat.getColor(progressView.context, ColorIds.loop_progress_color)
        )
    }

    /**
     * Observe [.viewState].
     */
    private fun observeViewState() {
        // Every new state is rendered on the main thread and kept until dispose clears the
        // disposables.
        viewState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeFlowable(disposables) {
                renderGroupState(it)
                // set inactive if not playing anymore
                if (it.hasPlaying.not()) {
                    // Only clears the flag; setting it to true is left to the progress ticks.
                    active = false
                }
            }
    }

    open fun emitLoopClick(index: Int) {
        loopClicks.accept(index)
    }

    fun dispose() {
        disposables.clear()
        // Stops the progress-tick subscription that bindProgressObservable stored.
        subscription.dispose()
    }

    /**
     * Show loop progress and observe [viewState].Whenever current number of loop in bar changes
     * observe progress on current loop-view.
     */
    fun bindProgressObservable() {
        // withLatestFrom emits only after viewState has produced at least one item, so ticks that
        // arrive earlier are dropped. Each tick shows its value on playing loops and clears the
        // progress on the others. A state that lists more loops than loopCount makes loops[index]
        // throw.
        subscription = progressObservable.withLatestFrom(viewState)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeFlowableOrLog() { (ticker, loopGroupState) ->

                loopGroupState.loops.forEachIndexed { index, loop ->
                    loops[index]
                        .view
                        .findViewById<LoopCircleProgressView>(ViewIds.loopProgress)!!
                        .progress = if (loop.isPlaying) ticker else null
                }

                // Any playing loop marks the group active.
                active = loopGroupState.hasPlaying

            }

        // Started after the tick subscription, so one bind call sets up both streams.
        observeViewState()
    }

    /**
     * Rendering loops.
     *
     * @param groupBarState
     */
    open fun renderGroupState(groupBarState: LoopState) {
        // States are matched to views by position; the state's loop list must not be longer than
        // loops.
        groupBarState.loops.forEachIndexed { index, loopState ->
            val loopItem = loops[index]
            // The stored action is updated before repainting, so it always matches what is drawn.
            loopItem.state = loopState.playingState

            // The LoopView is found by a tag string from resources; the cast throws if no view
            // carries that tag.
            val loopView =
                loopItem.view.findViewWithTag<View>(loopItem.view.resources.getString(StringIds.loop_view_tag)) as LoopView
            val loopBackground = loopItem.view.findViewById<View>(ViewIds.vLoopBackground)!!
            val loopTitleView = loopItem.view.findViewById<TextView>(ViewIds.loopTitle)!!

            // Reset first so only the PLAYING branch leaves the loop highlighted.
            loopView.setHighlighted(false)

            when (loopState.playingState) {
                // Sets progress to -1, unlike the null used for STOPPED and NEXT, and adds the
                // group's shadow color and highlight.
                LoopAction.PLAYING -> {
                    loopBackground.background = createBackground(loopItem, playingBackgroundRes)
                    loopTitleView.text = title
                    loopTitleView.setTextAppearance(StyleIds.LoopSelectedTextStyle)
                    loopTitleView.setTextColor(ContextCompat.getColor(loopItem.view.context, playingTextColor))
                    loopItem.view
                        .findViewById<LoopCircleProgressView>(ViewIds.loopProgress)!!
                        .progress = -1
                    loopView.setShadowColor(ContextCompat.getColor(loopItem.view.context, playingShadowColor))
                    loopView.setHighlighted(true)
                }
                // STOPPED and NEXT differ only in the background drawable. Both use the default
                // text color and clear the progress.
                LoopAction.STOPPED -> {
                    loopBackground.background = createBackground(loopItem, stoppedBackgroundRes)
                    loopTitleView.text = title
                    loopTitleView.setTextAppearance(StyleIds.LoopTextStyle)
                    loopTitleView.setTextColor(ContextCompat.getColor(loopItem.view.context, defaultTextColor))
                    loopItem.view
                        .findViewById<LoopCircleProgressView>(ViewIds.loopProgress)!!
                        .progress = null
                }
                LoopAction.NEXT -> {
                    loopBackground.background = createBackground(loopItem, nextBackgroundRes)
                    loopTitleView.text = title
                    loopTitleView.setTextAppearance(StyleIds.LoopTextStyle)
                    loopTitleView.setTextColor(ContextCompat.getColor(loopItem.view.context, defaultTextColor))
                    loopItem.view
                        .findViewById<LoopCircleProgressView>(ViewIds.loopProgress)!!
                        .progress = null
                }
            }
        }
    }
}
