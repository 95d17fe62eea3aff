package zallaza

import an.h_2
import app.model.AcademyLevel
import app.lorritor.SamplePackSource
import app.storage.PackFileStore
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import ui.handlers.Handler2

class AcademyAvailabilityCheck(
    val academyLevelsLocalSource: SamplePackSource,
    val academyFilesLocalSource: PackFileStore
) : Handler2<SamplePack, h_2<Boolean>> {

    override fun handle(input: SamplePack): h_2<Boolean> {
        // Stored levels take priority: if any exist the pack counts as available, and only
        // otherwise are its files checked.
        return academyLevelsLocalSource.getSamples(input)
                .W { HasLevelsCheck(it) }
                .o0 { isAvailableInDb ->
                    if (isAvailableInDb) {
                        h_2.V(true)
                    } else {
                        academyFilesLocalSource.isPackReady(input).M()
                    }
                }
    }

    /**
     * An empty list means no levels are stored for this pack.
     */
    object HasLevelsCheck : (List<AcademyLevel>) -> Boolean {
        override fun invoke(levels: List<AcademyLevel>): Boolean {
            return levels.size > 0
        }
    }
}
