/*
 * Builds a grid of six pad views, two rows of three, and attaches a touch handler to each.
 * createPads inflates every pad, assigns it a resolved view id and a handler keyed by its grid
 * index, applies colors, and then adds the view to the grid. Positions are converted so that the
 * bottom row is numbered first. The handlers are kept in a list so that dispose can release them
 * after the controller's own CompositeDisposable.
 */
package app.ui

import android.view.LayoutInflater
import androidx.gridlayout.widget.GridLayout
import app.loop.PadTouch
import app.loop.PadTouchHandler
import app.loops.state.ResourceIdResolver
import app.resources.LayoutIds
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import pads.loops.dj.make.music.beat.feature.pads.presentation.pads.PadView
import state.DisposableHolder

open class PadsGridController(
    private val padsTouchesConsumer: Consumer<PadTouch>,
    private val grid: GridLayout,
    private val columns: Int,
    private val rows: Int,
    private val buttonIdProvider: ResourceIdResolver
) : DisposableHolder {

    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Filled only by createPads; each call appends six more handlers and adds six more views to
     * the grid.
     */
    private val pads: MutableList<PadTouchHandler> = mutableListOf()

    open fun createPads() {
        val inflater = LayoutInflater.from(grid.context)
        for (position in 0 until PADS_COUNT) {
            val gridIndex = position.toGridIndex()
            // Inflated with attachToRoot false so that the view receives the grid's layout params
            // and is attached by the explicit addView below.
            val pad: PadView = inflater.inflate(LayoutIds.view_pad, grid, false) as PadView
            pad.id = buttonIdProvider.getPadButtonId(gridIndex)
            val padHandler = createPadHandler(pad, gridIndex, padsTouchesConsumer)
            // The constructor's columns and rows are used only for coloring; the index arithmetic
            // relies on the fixed constants instead.
            padHandler.applyColors(columns, rows)
            pads += padHandler
            grid.addView(pad)
        }
    }

    // Maps a position to its index with the rows in reverse order
    fun Int.toGridIndex(): Int {
        // Example with 6 pads and 3 columns: rows = 2; position 0 gives reversed row 2-0-1 = 1, so
        // index 3; position 4 gives row 1, reversed row 0, column 1, so index 1.
        val rows = PADS_COUNT / GRID_COLUMNS
        val reversedRowNumber = rows - (this / GRID_COLUMNS) - 1
        val columnNumber = this % GRID_COLUMNS
        return reversedRowNumber * GRID_COLUMNS + columnNumber
    }

    override fun dispose() {
        // Clears the controller's own subscriptions first, then disposes each pad handler.
        super.dispose()
        pads.forEach { it.dispose() }
    }

    /**
     * Open so that subclasses can supply a different PadTouchHandler for each pad.
     */
    open fun createPadHandler(
        view: PadView,
        position: Int,
        touches: Consumer<PadTouch>
    ): PadTouchHandler {
        return PadTouchHandler(view, position, touches)
    }

    companion object {
        private const val PADS_COUNT = 6
        private const val GRID_COLUMNS = 3
    }

}
