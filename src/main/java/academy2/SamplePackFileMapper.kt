/*
 * Fetches a file for one fixed sample pack from the view model's file store.
 */
package academy2

import java.io.File
import pads.loops.dj.make.music.beat.common.entity.SamplePack

class SamplePackFileMapper(
    private val viewModel: PadsViewModel,
    private val pack: SamplePack,
) : Function1<Pair<Int?, Boolean?>, File> {
    override operator fun invoke(pair: kotlin.Pair<Int?, Boolean?>): File {
        // Both pair values must be non-null, otherwise the double-bang throws.
        return viewModel.packFileStore.getPackFile(pack, pair.first!!, pair.second!!)
    }
}
