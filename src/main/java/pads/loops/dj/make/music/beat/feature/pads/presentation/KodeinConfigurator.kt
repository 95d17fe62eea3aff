package pads.loops.dj.make.music.beat.feature.pads.presentation

import org.kodein.di.Copy
import org.kodein.di.Kodein
import pads.loops.dj.make.music.beat.feature.pads.di.DiModule

/**
 * Builds the dialog's Kodein on top of the parent one and adds the screen module.
 */
class KodeinConfigurator(
  private val kodeinProvider: () -> Kodein,
  private val copy: Copy): (Kodein.MainBuilder) -> Unit {

  /**
   * The parent comes first, then DiModule is added; copy decides which parent bindings are copied
   * in.
   */
  override fun invoke(builder: Kodein.MainBuilder) {
    builder.extend(kodeinProvider(), copy = copy)
    builder.import(DiModule.create())
  }
}
