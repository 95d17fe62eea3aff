/*
 * Draws a level's grid of loop cells and, for one pad size, a two-row, three-column pad grid under
 * it. Each cell is coloured by whether its index is active, which group it belongs to, and whether
 * the level is enabled. configure stores the size and then assigns the combined index set, whose
 * setter splits it into loop and pad indices. The pad setter then picks the group of the highest
 * active pad and rebuilds its gradient colours and radial shaders. onSizeChanged derives every
 * cell size from the width and rebuilds all shaders, and onDraw sets the shared Paint for each
 * cell before drawing it in cell-local coordinates.
 */
package pads.loops.dj.make.music.beat.feature.academy.presentation.level

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation
import kotlin.math.min
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import rr.ColorResources
import rr.DimenResources
import rr.StyleableResources

class ActiveLoopsPadsView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Indices below padsSize.size become loops, and indices from padsSize.size up to 39 become
     * pads; negative values and values of 40 or more land in neither set. Because the split reads
     * padsSize, padsSize must already be set, as configure does. With a size of 16, the set {2,
     * 17, 45} gives loops {2} and pads {17}.
     */
    private var activeLoopsAndPads: Set<Int> = setOf()
        set(value) {
            field = value

            activeLoops = value.filter { it in 0..<padsSize.size }.toSet()
            activePads = value.filter { it in padsSize.size..<40 }.toSet()

            invalidate()
        }

    /**
     * Holds this default until configure runs; it sets the number of loop rows, the loop/pad
     * split, and whether the pad grid is drawn.
     */
    private var padsSize: PadsSize = PadsSize.GRID_16

    private var activeLoops: Set<Int> = setOf()

    /**
     * Every assignment rebuilds, even for an unchanged set, and group colours are rebuilt before
     * the pad shaders because rebuildPadShaders reads the arrays that rebuildGroupColors fills.
     */
    private var activePads: Set<Int> = setOf()
        set(value) {
            field = value

            rebuildGroupColors()
            rebuildPadShaders()
        }

    /**
     * When false, every cell gets one of the two flat disabled colours and no shader.
     */
    private var levelEnabled: Boolean = true

    /** A disabled level draws its loops and pads in the disabled colours. */
    fun setLevelEnabled(enabled: Boolean) {
        levelEnabled = enabled
        invalidate()
    }

    private val paint = Paint()
    private val padMargin: Int
    private val inactiveLevelDisabledColor: Int
    private val activeLevelDisabledColor: Int
    private val cornerRadius: Float
    private val padsTopMargin: Int
    /**
     * Size of a loop cell; it stays zero until onSizeChanged runs.
     */
    private var padWidth: Float = 0f
    private var padHeight: Float = 0f
    /**
     * Shaders are built in cell-local coordinates: onDraw translates the canvas to each cell and
     * draws from the origin, so one instance serves every cell of its kind.
     */
    private var beatLoopShader: Shader? = null
    private var bassLoopShader: Shader? = null
    private var leadLoopShader: Shader? = null
    private var synthLoopShader: Shader? = null
    private var activePadShader: Shader? = null
    private var inactivePadShader: Shader? = null

    /**
     * Size of a pad cell. Starting at 1 means a pad shader built before onSizeChanged still gets a
     * positive radius, which RadialGradient requires.
     */
    private var gridCellWidth = 1f
    private var gridCellHeight = 1f

    /**
     * Group whose six pad indices the pad grid shows; it is taken from the highest active pad and
     * kept unchanged when the pad set becomes empty.
     */
    private var currentGroup: PadsGroup = PadsGroup.BEAT

    /**
     * Two-colour arrays for the current group. They stay empty until a non-empty pad set arrives,
     * and radialShader only reads them while activePads is non-empty.
     */
    private var activeGradientColors: IntArray = intArrayOf()

    private var disabledGradientColors: IntArray = intArrayOf()

    /**
     * Flat colours for each group's inactive cells while the level is enabled.
     */
    private val inactiveBeatColor       = ContextCompat.getColor(context, ColorResources.select_level_inactive_beat_pack_color)
    private val inactiveBassColor  = ContextCompat.getColor(context, ColorResources.select_level_inactive_bass_pack_color)
    private val inactiveLeadColor = ContextCompat.getColor(context, ColorResources.select_level_inactive_lead_pack_color)
    private val inactiveSynthColor = ContextCompat.getColor(context, ColorResources.select_level_inactive_synth_pack_color)

    /**
     * Start and end colours of each group's active-loop gradient, passed to loopGradient.
     */
    private val beatLoopGradient = intArrayOf(
        ContextCompat.getColor(context, ColorResources.pack_beat_loop_playing_gradient_start_color),
        ContextCompat.getColor(context, ColorResources.pack_beat_loop_playing_gradient_end_color)
    )

    private val bassLoopGradient = intArrayOf(
        ContextCompat.getColor(context, ColorResources.pack_bass_loop_playing_gradient_start_color),
        ContextCompat.getColor(context, ColorResources.pack_bass_loop_playing_gradient_end_color)
    )

    private val leadLoopGradient = intArrayOf(
        ContextCompat.getColor(context, ColorResources.pack_lead_loop_playing_gradient_start_color),
        ContextCompat.getColor(context, ColorResources.pack_lead_loop_playing_gradient_end_color)
    )

    private val synthLoopGradient = intArrayOf(
        ContextCompat.getColor(context, ColorResources.pack_synth_loop_playing_gradient_start_color),
        ContextCompat.getColor(context, ColorResources.pack_synth_loop_playing_gradient_end_color)
    )

    /**
     * Without attrs every value takes its resource default; with attrs, any attribute left out
     * falls back too. recycle returns the TypedArray for reuse, so it must come after the last
     * read.
     */
    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, StyleableResources.ActiveLoopsPadsView)

            padMargin = ta.getDimensionPixelSize(StyleableResources.ActiveLoopsPadsView_loops_pads_margin, defaultSquareMargin)
            activeLevelDisabledColor = ta.getColor(StyleableResources.ActiveLoopsPadsView_active_loops_pads_level_disabled_color, defaultActivePadLevelDisabledColor)
            inactiveLevelDisabledColor = ta.getColor(StyleableResources.ActiveLoopsPadsView_inactive_loops_pads_level_disabled_color, defaultInactivePadColor)
            cornerRadius = ta.getDimension(StyleableResources.ActiveLoopsPadsView_loops_pads_corner_radius, defaultPadsCornerRadius)
            padsTopMargin = ta.getDimensionPixelSize(StyleableResources.ActiveLoopsPadsView_pads_top_margin, defaultPadsTopMargin)

            ta.recycle()
        } else {
            padMargin = defaultSquareMargin
            inactiveLevelDisabledColor = defaultInactivePadColor
            activeLevelDisabledColor = defaultActivePadLevelDisabledColor
            cornerRadius = defaultPadsCornerRadius
            padsTopMargin = defaultPadsTopMargin
        }
    }

    /**
     * These are getters with no backing field, so init can call them although they are declared
     * below it; each call reads the resource again.
     */
    private val defaultActivePadLevelDisabledColor: Int
        get() = ContextCompat.getColor(context, ColorResources.select_level_item_active_pad_level_disabled)

    private val defaultInactivePadColor: Int
        get() = ContextCompat.getColor(context, ColorResources.select_level_item_inactive_pad)

    private val defaultPadsCornerRadius: Float
        get() = resources.getDimension(DimenResources.select_level_item_pads_corner_radius)

    private val defaultPadsTopMargin: Int
        get() = resources.getDimensionPixelSize(DimenResources.select_level_item_pads_view_pads_top_margin)

    private val defaultSquareMargin: Int
        get() = resources.getDimensionPixelSize(DimenResources.select_level_item_pads_view_loops_pads_margin)

    override fun onDraw(canvas: Canvas) {
        // The pad grid is drawn only for GRID_16 and before the loops, which always start at the
        // top edge.
        if (padsSize == PadsSize.GRID_16) {
            // Pads grid is drawn bottom-up from the view's bottom edge
            for (row in 0 until 2) {
                for (col in 0 until 3) {
                    val left = col * (gridCellWidth + padMargin)
                    // For example, with height 300, gridCellHeight 100 and margin 10, row 0 gets
                    // top 200 and row 1 gets top 90.
                    val top = height.toFloat() - row * (gridCellHeight + padMargin) - gridCellHeight

                    // The Paint is shared by every cell, so its colour and shader must be set
                    // again before each cell is drawn.
                    applyPadPaint(row, col)

                    canvas.withTranslation(left, top) {
                        drawRoundRect(
                            0f,
                            0f,
                            gridCellWidth,
                            gridCellHeight,
                            cornerRadius,
                            cornerRadius,
                            paint
                        )
                    }
                }
            }
        }

        // Draws padsSize.size / 4 rows of four loop cells downward from the top; a size of 16
        // gives four rows.
        for (row in 0 until padsSize.size / 4) {
            for (col in 0 until 4) {
                val left = col * (padWidth + padMargin)
                val top = 0f + row * (padHeight + padMargin)

                applyLoopPaint(row, col)

                canvas.withTranslation(left, top) {
                    drawRoundRect(
                        0f,
                        0f,
                        padWidth,
                        padHeight,
                        cornerRadius,
                        cornerRadius,
                        paint
                    )
                }
            }
        }
    }

    /**
     * Width drives every size: loop cells are square, fitting four columns and three gaps, and pad
     * cells fit three columns and two gaps but take the loop cell's height. With w = 430 and
     * margin 10, padWidth = padHeight = 100, gridCellWidth ≈ 136.7 and gridCellHeight = 100; h is
     * not used.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        padWidth = (w - 3 * padMargin) / 4f
        padHeight = padWidth

        gridCellWidth = (w - 2 * padMargin) / 3f
        gridCellHeight = padWidth

        // Loop gradients span padHeight and pad gradients are centred in the pad cell, so both
        // sets must be rebuilt whenever the sizes change.
        rebuildLoopShaders()
        rebuildPadShaders()
    }

    private fun applyLoopPaint(row: Int, col: Int) {
        // Enabled state and loop activity give four cases, and only an active loop in an enabled
        // level gets a gradient. Opaque black is set because a paint with a shader still applies
        // the colour's alpha.
        if (levelEnabled && isLoopActive(row, col)) {
            paint.color = Color.BLACK
            paint.shader = loopShader(row, col)
        } else if (levelEnabled && !isLoopActive(row, col)) {
            paint.color = inactiveColorAt(row, col)
            paint.shader = null
        } else if (!levelEnabled && isLoopActive(row, col)) {
            paint.color = activeLevelDisabledColor
            paint.shader = null
        } else if (!levelEnabled && !isLoopActive(row, col)) {
            paint.color = inactiveLevelDisabledColor
            paint.shader = null
        }
    }

    /**
     * Each column of loops is one group, so the gradient follows the column.
     */
    private fun loopShader(row: Int, col: Int): Shader? {
        return when (groupAt(row, col)) {
            PadsGroup.BEAT -> beatLoopShader
            PadsGroup.BASS -> bassLoopShader
            PadsGroup.LEAD -> leadLoopShader
            PadsGroup.SYNTH -> synthLoopShader
        }
    }

    // Loops are indexed column by column
    private fun isLoopActive(row: Int, col: Int): Boolean {
        // With a size of 16, column 2 row 1 gives 2 * 16 / 4 + 1 = 9.
        val index = col * padsSize.size / 4 + row
        return activeLoops.contains(index)
    }

    // Each group owns six pad indices, starting at 16 for the beat group
    private fun isPadActive(row: Int, col: Int, group: PadsGroup): Boolean {
        val groupOffset = when (group) {
            PadsGroup.BEAT -> 16
            PadsGroup.BASS -> 22
            PadsGroup.LEAD -> 28
            PadsGroup.SYNTH -> 34
        }
        // Pads are numbered row by row within the group: with currentGroup LEAD, index 31 is row
        // 1, column 0, since 1 * 3 + 0 + 28 = 31.
        val index = row * 3 + col + groupOffset
        return index in activePads
    }

    private fun groupAt(row: Int, col: Int): PadsGroup {
        // Splits loop indices into bands of padsSize.size / 4. Since the index is column-major,
        // each column forms one band. With a size of 16, column 1 row 3 gives 7, which is at most
        // 7, so BASS; anything past the last band falls to BEAT.
        val startLoopIndex = col * padsSize.size / 4 + row
        return when {
            startLoopIndex <= padsSize.size / 4 - 1 -> PadsGroup.BEAT
            startLoopIndex <= padsSize.size / 4 * 2 - 1 -> PadsGroup.BASS
            startLoopIndex <= padsSize.size / 4 * 3 - 1 -> PadsGroup.LEAD
            startLoopIndex <= padsSize.size / 4 * 4 - 1 -> PadsGroup.SYNTH
            else -> PadsGroup.BEAT
        }
    }

    private fun rebuildLoopShaders() {
        beatLoopShader = loopGradient(beatLoopGradient)
        bassLoopShader = loopGradient(bassLoopGradient)
        leadLoopShader = loopGradient(leadLoopGradient)
        synthLoopShader = loopGradient(synthLoopGradient)
    }

    // Vertical gradient over the height of a loop pad
    private fun loopGradient(colors: IntArray): Shader {
        // The start and end x are both 0, so the colour changes only down the cell; CLAMP holds
        // the end colours beyond 0 and padHeight.
        return LinearGradient(
            0f, 0f,
            0f, padHeight,
            colors,
            null,
            Shader.TileMode.CLAMP
        )
    }

    private fun rebuildPadShaders() {
        // Pad shaders exist only while some pad is active. With none, inactive pads show only the
        // flat colour from inactiveColorForGroup, and no pad counts as active.
        if (activePads.isNotEmpty()) {
            activePadShader = radialShader(activeGradientColors)
            inactivePadShader = radialShader(disabledGradientColors)
        } else {
            activePadShader = null
            inactivePadShader = null
        }
    }

    private fun rebuildGroupColors() {
        // The highest active pad decides the group: pads {17, 30} give 30, so LEAD, and 17 is then
        // not shown, since isPadActive only checks LEAD's indices 28 to 33. An empty set changes
        // nothing here.
        if (activePads.isNotEmpty()) {
            currentGroup = groupOfPadIndex(activePads.max())
            activeGradientColors = padGradientColors(currentGroup)
            disabledGradientColors = disabledPadGradientColors(currentGroup)
        }
    }

    private fun radialShader(colors: IntArray): Shader {
        // The gradient is centred in the cell with half the shorter side as radius: a 136.7 × 100
        // cell gives centre (68.3, 50) and radius 50, and CLAMP keeps the edge colour in the
        // corners.
        val cx = gridCellWidth / 2f
        val cy = gridCellHeight / 2f
        val radius = min(cx, cy)

        return RadialGradient(0f + cx, 0f + cy, radius, colors, null, Shader.TileMode.CLAMP)
    }

    private fun applyPadPaint(row: Int, col: Int) {
        // Works like applyLoopPaint, but every pad uses currentGroup. Enabled inactive pads get
        // the disabled radial gradient, which covers the group's flat colour whenever it exists.
        if (levelEnabled && isPadActive(row, col, currentGroup)) {
            paint.color = Color.BLACK
            paint.shader = activePadShader
        } else if (levelEnabled && !isPadActive(row, col, currentGroup)) {
            paint.color = inactiveColorForGroup(currentGroup)
            paint.shader = inactivePadShader
        } else if (!levelEnabled && isPadActive(row, col, currentGroup)) {
            paint.color = activeLevelDisabledColor
            paint.shader = null
        } else if (!levelEnabled && !isPadActive(row, col, currentGroup)) {
            paint.color = inactiveLevelDisabledColor
            paint.shader = null
        }
    }

    private fun inactiveColorAt(row: Int, col: Int): Int {
        return when (groupAt(row, col)) {
            PadsGroup.BEAT -> inactiveBeatColor
            PadsGroup.BASS -> inactiveBassColor
            PadsGroup.LEAD -> inactiveLeadColor
            PadsGroup.SYNTH -> inactiveSynthColor
        }
    }

    private fun inactiveColorForGroup(group: PadsGroup): Int {
        // With no active pad this returns the level-disabled colour, so an all-inactive pad grid
        // looks the same whether the level is enabled or not.
        return if (activePads.isEmpty()) {
            inactiveLevelDisabledColor
        } else {
            when (group) {
                PadsGroup.BEAT -> inactiveBeatColor
                PadsGroup.BASS -> inactiveBassColor
                PadsGroup.LEAD -> inactiveLeadColor
                PadsGroup.SYNTH -> inactiveSynthColor
            }
        }
    }

    private fun padGradientColors(group: PadsGroup): IntArray {
        // Colours are read from resources on each call; only rebuildGroupColors calls this.
        return when (group) {
            PadsGroup.BEAT -> intArrayOf(ContextCompat.getColor(context, ColorResources.pack_beat_pad_gradient_start_color), ContextCompat.getColor(context, ColorResources.pack_beat_pad_gradient_end_color))
            PadsGroup.BASS -> intArrayOf(ContextCompat.getColor(context, ColorResources.pack_bass_pad_gradient_start_color), ContextCompat.getColor(context, ColorResources.pack_bass_pad_gradient_end_color))
            PadsGroup.LEAD -> intArrayOf(ContextCompat.getColor(context, ColorResources.pack_lead_pad_gradient_start_color), ContextCompat.getColor(context, ColorResources.pack_lead_pad_gradient_end_color))
            PadsGroup.SYNTH -> intArrayOf(ContextCompat.getColor(context, ColorResources.pack_synth_pad_gradient_start_color), ContextCompat.getColor(context, ColorResources.pack_synth_pad_gradient_end_color))
        }
    }

    private fun disabledPadGradientColors(group: PadsGroup): IntArray {
        return when (group) {
            PadsGroup.BEAT -> intArrayOf(ContextCompat.getColor(context, ColorResources.pack_beat_pad_disabled_gradient_start_color), ContextCompat.getColor(context, ColorResources.pack_beat_pad_disabled_gradient_end_color))
            PadsGroup.BASS -> intArrayOf(ContextCompat.getColor(context, ColorResources.pack_bass_pad_disabled_gradient_start_color), ContextCompat.getColor(context, ColorResources.pack_bass_pad_disabled_gradient_end_color))
            PadsGroup.LEAD -> intArrayOf(ContextCompat.getColor(context, ColorResources.pack_lead_pad_disabled_gradient_start_color), ContextCompat.getColor(context, ColorResources.pack_lead_pad_disabled_gradient_end_color))
            PadsGroup.SYNTH -> intArrayOf(ContextCompat.getColor(context, ColorResources.pack_synth_pad_disabled_gradient_start_color), ContextCompat.getColor(context, ColorResources.pack_synth_pad_disabled_gradient_end_color))
        }
    }

    private fun groupOfPadIndex(index: Int): PadsGroup {
        // Groups are bands of six from 22 upward. BEAT's band also takes everything below 22, and
        // any index outside 0 to 39 falls back to BEAT.
        return when (index) {
            in 0..21 -> PadsGroup.BEAT
            in 22..27 -> PadsGroup.BASS
            in 28..33 -> PadsGroup.LEAD
            in 34..39 -> PadsGroup.SYNTH
            else -> PadsGroup.BEAT
        }
    }

    /**
     * Public entry point. padsSize is assigned before the index set because that setter's split
     * reads it.
     */
    fun configure(activeLoopsAndPads: Set<Int>, padsSize: PadsSize) {
        this.padsSize = padsSize
        this.activeLoopsAndPads = activeLoopsAndPads

        // The view's layoutParams must already be ConstraintLayout.LayoutParams, or the cast
        // throws. Assigning them back requests a new layout, and the width:height ratio makes the
        // view taller for larger sizes.
        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).also {
            it.dimensionRatio = when (padsSize) {
                PadsSize.GRID_16 -> "70:110"
                PadsSize.GRID_24 -> "70:120"
                PadsSize.GRID_32 -> "70:150"
            }
        }
    }
}
