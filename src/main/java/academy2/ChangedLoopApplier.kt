package academy2

import pads.loops.dj.make.music.beat.common.entity.PadsGroup

/**
 * Compares the expected loops with the actual ones. When they differ, every expected loop that is
 * missing from the actual ones is passed to the pads of its group.
 */
internal class ChangedLoopApplier(private val expected: IntArray,
    private val viewModel: LoopsAcademyViewModel) : (IntArray) -> Unit {

  override fun invoke(actual: IntArray) {
    applyChanges(actual)
  }

  private fun applyChanges(actual: IntArray) {
    // Equal arrays give nothing to apply; otherwise every occurrence of each actual value is
    // removed from expected.
    val indices = when {
      expected.contentEquals(actual) -> emptyList<Int>()
      else -> expected
          .toList()
          .minus(actual.toList())
    }

    indices.forEach { padIndex ->
      val groupIndex = padIndex / viewModel.selectedPadCount
      val index = padIndex % viewModel.selectedPadCount
      val presenter = viewModel.groupPresenters[PadsGroup.values()[groupIndex]]!!
      presenter.beatsSubject.accept(index)
    }
  }
}
