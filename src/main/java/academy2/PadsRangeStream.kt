package academy2

import io.reactivex.Flowable
import app.levels.model.LevelItem
import kotlin.ranges.IntRange
import org.reactivestreams.Publisher

/**
 * Transform list of levels to list of active loops. The list of levels may contain items with loops
 * from different ranges. Take only those which are in current range and convert index from level
 * item to pad index in range starting from 0.
 */
internal class PadsRangeStream(
    private val source: Flowable<List<LevelItem>>
) : (IntRange) -> Publisher<Int> {

  override fun invoke(padsRange: IntRange): Publisher<Int> {
    // Both ends of the range are inclusive; with range 6..11, level index 8 passes and becomes pad
    // 2.
    return source
        .flatMapIterable(PadsListCollector::invoke)
        .filter { it >= padsRange.first && it <= padsRange.last }
        .map(PadIndexMapper::invoke)
  }
}
