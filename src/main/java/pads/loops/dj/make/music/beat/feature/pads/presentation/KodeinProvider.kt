package pads.loops.dj.make.music.beat.feature.pads.presentation

import org.kodein.di.Kodein

/**
 * Supplies the parent Kodein when it is first needed.
 */
class KodeinProvider(private val lazyKodein: Lazy<Kodein>): () -> Kodein {

  /**
   * The parent Kodein is resolved on the first call and reused after that.
   */
  override fun invoke(): Kodein = lazyKodein.value
}
