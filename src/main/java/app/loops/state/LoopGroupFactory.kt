/*
 * Builds one LoopGroupView per GroupConfig and chooses each view's drawables and colors from the
 * config's PadsGroup. The views are created lazily, so the first call of bindAll or disposeAll
 * inflates loop buttons into every config's root layout. bindAll starts each view's subscriptions
 * and disposeAll releases them, so call bindAll before the streams are needed and disposeAll when
 * the views go away.
 */
package app.loops.state

import io.reactivex.Observable
import android.widget.LinearLayout
import io.reactivex.functions.Consumer
import lu.ColorIds
import lu.DrawableIds
import pads.loops.dj.make.music.beat.common.entity.PadsGroup

open class LoopGroupFactory(
    loopsGroups: List<GroupConfig>,
    val groupIndex: Int,
    idProvider: ResourceIdResolver
) {

    /**
     * Built once, in list order, on first access; later calls reuse the same views rather than
     * inflating new ones.
     */
    internal val groups by lazy {
        loopsGroups.map { createGroupView(it, groupIndex, idProvider) }
    }

    /**
     * Open so a subclass can supply its own view. The same i (groupIndex) is passed as loopCount
     * and also multiplied into idBase. With i = 4 and a group whose ordinal is 2, idBase is 8, so
     * that view's loop ids come from 8, 9, 10 and 11. A group with ordinal 0 gets idBase 0
     * whatever i is, and two configs with the same PadsGroup get the same idBase.
     */
    open fun createGroupView(
        it: GroupConfig,
        i: Int,
        idProvider: ResourceIdResolver
    ) = LoopGroupView(
        root = it.root,
        loopCount = i,
        loopClicks = it.loopClicks,
        viewState = it.viewState,
        progressObservable = it.progressObservable,
        idProvider = idProvider,
        playingBackgroundRes = getBackgroundPlayingRes(it.group),
        stoppedBackgroundRes = getBackgroundRes(it.group),
        nextBackgroundRes = getBackgroundNextRes(it.group),
        playingTextColor = ColorIds.loop_playing_text_color,
        defaultTextColor = getDefaultTextColor(it.group),
        playingShadowColor = getShadowColor(it.group),
        idBase = i * it.group.ordinal,
        title = it.title,
    )

    /**
     * This getter and the four below each map every PadsGroup to one resource id. Each when is
     * used as an expression and must cover every constant, so a new PadsGroup constant will not
     * compile until all five getters handle it.
     */
    fun getBackgroundNextRes(group: PadsGroup): Int {
        return when (group) {
            PadsGroup.BEAT -> DrawableIds.loop_background_beat_next
            PadsGroup.BASS -> DrawableIds.loop_background_bass_next
            PadsGroup.LEAD -> DrawableIds.loop_background_lead_next
            PadsGroup.SYNTH -> DrawableIds.loop_background_synth_next
        }
    }

    fun getBackgroundPlayingRes(group: PadsGroup): Int {
        return when (group) {
            PadsGroup.BEAT -> DrawableIds.loop_background_beat_playing
            PadsGroup.BASS -> DrawableIds.loop_background_bass_playing
            PadsGroup.LEAD -> DrawableIds.loop_background_lead_playing
            PadsGroup.SYNTH -> DrawableIds.loop_background_synth_playing
        }
    }

    fun getBackgroundRes(group: PadsGroup): Int {
        return when (group) {
            PadsGroup.BEAT -> DrawableIds.loop_background_beat
            PadsGroup.BASS -> DrawableIds.loop_background_bass
            PadsGroup.LEAD -> DrawableIds.loop_background_lead
            PadsGroup.SYNTH -> DrawableIds.loop_background_synth
        }
    }

    fun getShadowColor(group: PadsGroup): Int {
        return when (group) {
            PadsGroup.BEAT -> ColorIds.loop_beat_shadow_color
            PadsGroup.BASS -> ColorIds.loop_bass_shadow_color
            PadsGroup.LEAD -> ColorIds.loop_lead_shadow_color
            PadsGroup.SYNTH -> ColorIds.loop_synth_shadow_color
        }
    }

    fun getDefaultTextColor(group: PadsGroup): Int {
        return when (group) {
            PadsGroup.BEAT -> ColorIds.loop_beat_default_text_color
            PadsGroup.BASS -> ColorIds.loop_bass_default_text_color
            PadsGroup.LEAD -> ColorIds.loop_lead_default_text_color
            PadsGroup.SYNTH -> ColorIds.loop_synth_default_text_color
        }
    }

    /**
     * Touches groups, so calling this before bindAll still inflates the views first.
     */
    fun disposeAll() {
        groups.forEach(LoopGroupView::dispose)
    }

    /**
     * Each view subscribes to its progress and state streams; disposeAll undoes this.
     */
    fun bindAll() {
        groups.forEach(LoopGroupView::bindProgressObservable)
    }

    /**
     * Inputs for one group: root receives the inflated loop buttons, loopClicks receives the
     * tapped loop index, viewState drives rendering and progressObservable supplies the progress
     * ticks.
     */
    class GroupConfig(
        val group: PadsGroup,
        val title: String,
        val root: LinearLayout,
        val loopClicks: Consumer<Int>,
        val viewState: Observable<LoopState>,
        val progressObservable: Observable<Int>,
    )
}
