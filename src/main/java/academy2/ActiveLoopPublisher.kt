/*
 * Each invocation pushes the progress item's index to the view model's pulse count relay.
 */
package academy2

import app.levels.model.ProgressItem

internal class ActiveLoopPublisher(private val viewModel: LoopsAcademyViewModel,
    private val padState: ProgressItem) : (Boolean) -> Unit {

  override fun invoke(active: Boolean) {
    publishActive(active)
  }

  private fun publishActive(active: Boolean) {
    viewModel.pulseCountRelay.accept(padState.index)
  }
}
