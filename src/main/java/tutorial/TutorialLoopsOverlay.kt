/*
 * Builds loop groups like its LoopGroupFactory parent, but first adds a touch-swallowing overlay
 * for each group inside tutorialLoopsView. highlightGroup then leaves the target group fully
 * opaque and dims every other group to 0.3 alpha. It shows their overlays so only the target takes
 * touches, and starts an endless hand animation along the target's edge. The overlay map fills
 * only as createGroupView runs, so highlightGroup sees just the groups created before it is
 * called.
 */
package tutorial

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import app.loops.state.LoopGroupFactory
import app.loops.state.LoopGroupView
import app.loops.state.ResourceIdResolver
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import io.reactivex.disposables.CompositeDisposable

class TutorialLoopsOverlay(
        loopsGroups: List<LoopGroupFactory.GroupConfig>,
        idProvider: ResourceIdResolver,
        loopCount: Int,
        private val tutorialLoopsView: ConstraintLayout,
        private val handView: View,
        private val handInset: Float) : LoopGroupFactory(loopsGroups, loopCount, idProvider) {
    /**
     * Insertion-ordered map from group config to its overlay; highlightGroup walks it to set alpha
     * and overlay visibility.
     */
    private val viewsByGroup: MutableMap<GroupConfig, View> = LinkedHashMap()

    @SuppressLint("ClickableViewAccessibility")
    override fun createGroupView(group: GroupConfig, loopCount: Int, idProvider: ResourceIdResolver): LoopGroupView {
        val groupRoot = group.root
        // Overlay covering the group; shown over non-target groups so that it swallows their touches
        val overlay = View(groupRoot.getContext())
        overlay.setOnTouchListener(View.OnTouchListener { view, motionEvent -> consumeTouch(view, motionEvent) })
        // A size of 0 by 0 with all four edges tied to the group root means match-constraint, so
        // the overlay spans exactly the group's bounds.
        val layoutParams = ConstraintLayout.LayoutParams(0, 0)
        layoutParams.bottomToBottom = groupRoot.getId()
        layoutParams.endToEnd = groupRoot.getId()
        layoutParams.startToStart = groupRoot.getId()
        layoutParams.topToTop = groupRoot.getId()
        overlay.setLayoutParams(layoutParams)
        overlay.setVisibility(View.INVISIBLE)
        tutorialLoopsView.addView(overlay)
        viewsByGroup[group] = overlay
        // Each addView stacks the new overlay on top, so the hand is raised again to stay above
        // every overlay added so far.
        handView.bringToFront()
        return super.createGroupView(group, loopCount, idProvider)
    }

    private val viewTracker = CompositeDisposable()
    fun reset() {
        viewTracker.clear()
    }

    fun highlightGroup(targetGroup: PadsGroup) {
        for ((group, view) in viewsByGroup) {
            group.root.setAlpha(if (group.group === targetGroup) 1.0f else 0.3f)
            view.visibility = if (group.group === targetGroup) View.INVISIBLE else View.VISIBLE
        }
        // Null when no created group matches the target, in which case the !! below throws.
        val padsGroupToHighlight = viewsByGroup.keys.firstOrNull { it.group === targetGroup }
        var fromXDelta: Float
        val toXDelta: Float
        // For SYNTH the hand sits left of the group, flipped 180 degrees: with left 100, inset 20
        // and hand width 60, x is 60. Other groups use right minus inset. Start and end x are
        // equal, so the hand moves only vertically.
        if (targetGroup === PadsGroup.SYNTH) {
            fromXDelta = padsGroupToHighlight!!.root.getLeft() + handInset
            fromXDelta -= handView.layoutParams.width.toFloat()
            toXDelta = fromXDelta
            handView.rotation = 180f
        } else {
            fromXDelta = padsGroupToHighlight!!.root.getRight() - handInset
            toXDelta = fromXDelta
            handView.rotation = 0f
        }
        val fromYDelta = 0f
        // The hand travels down by the group height minus its own height, relative to its laid-out
        // position: a 400-high group and a 100-high hand give 300.
        val toYDelta = padsGroupToHighlight.root.height - handView.layoutParams.height.toFloat()
        handView.visibility = View.VISIBLE
        val animation = TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta)
        animation.duration = 2000
        animation.setInterpolator(AccelerateDecelerateInterpolator())
        // REVERSE with INFINITE repeat moves the hand down and back up, 2000 ms each way, until
        // another animation replaces it.
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        handView.startAnimation(animation)
    }

    companion object {
        /**
         * Returns true for every event, so an overlay consumes all touches and the group beneath
         * gets none.
         */
        private fun consumeTouch(view: View?, event: MotionEvent?): Boolean {
            return true
        }
    }
}
