/*
 * Connects the academy screen's loop-group views to play, progress and tap-hint events.
 * createGroupView builds one AcademyLoopsGroupViewWrapper per group config and passes it the
 * shared Single streams for tap animation. The other methods find the right wrapper in the
 * inherited groups list, cast it and forward the event to it.
 */
package academy

import io.reactivex.Single
import lu.Colors
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import app.levels.model.HintType
import app.loops.state.LoopGroupFactory
import app.loops.state.LoopGroupView
import app.loops.state.ResourceIdResolver

class AcademyLoopsGroupsAdapter(
        loopsGroups: MutableList<LoopGroupFactory.GroupConfig?>, idProvider: ResourceIdResolver,
        groupSize: Int,
        val isLoopTapAnimationEnabled : Single<Boolean>,
        val loopTapAnimationType: Single<HintType>
) : LoopGroupFactory(loopsGroups, groupSize, idProvider) {

  /**
   * Text colour while playing is the fixed Colors.loop_playing_text_color. Backgrounds, default
   * text colour and shadow are picked per group. The offset is the group's first flat loop index:
   * ordinal 2 with groupSize 4 gives 8.
   */
  override fun createGroupView(group: LoopGroupFactory.GroupConfig, groupSize: Int, idProvider: ResourceIdResolver): LoopGroupView {
    return AcademyLoopsGroupViewWrapper(
        group.root,
        groupSize,
        group.loopClicks,
        group.viewState,
        group.progressObservable, idProvider,
        getBackgroundPlayingRes(group.group),
      getBackgroundRes(group.group),
      getBackgroundNextRes(group.group),
      Colors.loop_playing_text_color,
      getDefaultTextColor(group.group),
      getShadowColor(group.group),
        group.title,
        group.group.ordinal * groupSize,
        isLoopTapAnimationEnabled,
        loopTapAnimationType
    )
  }

  fun notifyLoopsPlayed(events: IntArray) {
    // If groupIndex were 4, index 9 resets position 1 in group 2.
    for (index in events) {
      // split the flat loop index into its group and its position within that group
      val groupForLoopIndex = index / groupIndex
      val loopGroupView = groups[groupForLoopIndex]
      (loopGroupView as AcademyLoopsGroupViewWrapper).resetGroup(index % groupIndex)
    }
  }

  /**
   * Every entry in groups must have come from createGroupView, or the cast throws.
   */
  fun setTapAnimationsEnabled(enabled: Boolean) {
    for (groupBar in groups.asSequence().map { it as AcademyLoopsGroupViewWrapper }) {
      groupBar.setGroupsEnabled(enabled)
    }
  }

  fun updateGroup(group: PadsGroup, groupIndex: Int, currentSampleNumber: Int) {
    // The group's position among PadsGroup.values() selects which view gets the progress.
    val loopGroupBar = groups[PadsGroup.values().indexOf(group)]
    (loopGroupBar as AcademyLoopsGroupViewWrapper).updateProgress(groupIndex, currentSampleNumber)
  }
}
