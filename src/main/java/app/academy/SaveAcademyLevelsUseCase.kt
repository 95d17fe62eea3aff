package app.academy

import app.lorritor.SamplePackSource
import app.storage.PackFileStore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import pads.loops.dj.make.music.beat.common.entity.SamplePack

/**
 * After a pack's files are in place, gives each academy lesson of the pack (one extracted MIDI
 * file each) its level row, so the level list has one level per lesson. Levels already stored keep
 * their accuracy.
 */
class SaveAcademyLevelsUseCase(
    private val academyFilesLocalSource: PackFileStore,
    private val academyLevelsLocalSource: SamplePackSource
) {

    fun save(samplePack: SamplePack): Completable {
        return Observable.defer {
            val lessonCount = academyFilesLocalSource.listPackEntries(samplePack).count { it.endsWith(".mid") }
            Observable.range(0, lessonCount)
        }
            .concatMapCompletable { position -> academyLevelsLocalSource.getSampleAt(samplePack, position) }
            .subscribeOn(Schedulers.io())
    }
}
