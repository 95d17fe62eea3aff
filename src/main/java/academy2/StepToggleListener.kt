/*
 * Turns a changed step set into a play request for one pad and sends it to the view model's loop
 * action.
 */
package academy2

import io.ArrayUtils
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import player.actions.PlayLoopAction

class StepToggleListener(
    private val group: PadsGroup,
    private val viewModel: PadsViewModel,
    private val stepIndex: Int,
) : Function1<IntArray, Unit> {
    /**
     * The pad index is group position times padsPerGroup plus stepIndex; for example, the third
     * group with 6 pads per group and step 1 gives 2*6+1 = 13.
     */
    fun onStepsChanged(steps: IntArray) {
        // The request flag is the inverse of whether the pad is currently among the given steps.
        val action: PlayLoopAction.PlayRequest = PlayLoopAction.PlayRequest(
            group,
            ArrayUtils.indexOf(PadsGroup.values(), group) * viewModel.padsPerGroup + stepIndex,
            !ArrayUtils.contains(
                steps,
                ArrayUtils.indexOf(PadsGroup.values(), group) * viewModel.padsPerGroup + stepIndex
            )
        )
        viewModel.playLoopAction.handle(action)
    }

    /**
     * Lets the listener be passed wherever an IntArray callback is expected.
     */
    override operator fun invoke(steps: IntArray) {
        onStepsChanged(steps)
    }
}
