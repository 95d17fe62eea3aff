/*
 * Emits whether an academy sample pack can be used: true when the local source holds at least one
 * level for it, and otherwise whatever the file store's isPackReady reports. A new result is
 * emitted each time getSamples emits a new level list.
 */
package zallaza

import io.reactivex.Flowable
import app.model.AcademyLevel
import app.lorritor.SamplePackSource
import app.storage.PackFileStore
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import ui.handlers.Handler2

class AcademyAvailabilityCheck(
    val academyLevelsLocalSource: SamplePackSource,
    val academyFilesLocalSource: PackFileStore
) : Handler2<SamplePack, Flowable<Boolean>> {

    override fun handle(input: SamplePack): Flowable<Boolean> {
        return academyLevelsLocalSource.getSamples(input)
                .map { HasLevelsCheck(it) }
                .switchMap { isAvailableInDb ->
                    if (isAvailableInDb) {
                        Flowable.just(true)
                    } else {
                        // Because of switchMap, a file check that is still pending is dropped when
                        // a newer level list arrives, so only the latest list decides.
                        academyFilesLocalSource.isPackReady(input).toFlowable()
                    }
                }
    }

    object HasLevelsCheck : (List<AcademyLevel>) -> Boolean {
        override fun invoke(levels: List<AcademyLevel>): Boolean {
            return levels.size > 0
        }
    }
}
