/*
 * Implements SamplePackSource over a Room DAO, keying every query by the pack's value and the
 * ordinal of its pads size; the Completable and Single methods run their DAO work on the io
 * scheduler, only once subscribed.
 */
package tr

import app.dao.AcademyLevelDao
import app.entity.AcademyLevelDB
import app.lorritor.SamplePackSource
import app.model.AcademyLevel
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.util.database.LmpRoomDatabase

/**
 * The academy levels of each pack, stored in the AcademyLevelDB table: one row per pack, pads size
 * and position, holding the best accuracy reached.
 */
class StorageDatabase(
    private val database: LmpRoomDatabase,
    private val dao: AcademyLevelDao
) : SamplePackSource {

    /**
     * Emits the mapped list again each time the DAO's Flowable emits; no scheduler is set here.
     */
    override fun getSamples(pack: SamplePack): Flowable<List<AcademyLevel>> {
        return dao.observeAcademyLevels(pack.value, pack.padsSize.ordinal)
            .map { rows -> rows.map { it.toAcademyLevel() } }
    }

    /**
     * Adds the level at index with no accuracy yet, unless the pack already has it.
     */
    override fun getSampleAt(pack: SamplePack, index: Int): Completable {
        return Completable.fromAction {
            database.runInTransaction {
                // The read and the insert run as one transaction. Example: with rows at positions
                // 0 and 1, index 2 inserts (pack, 2, 0f, ordinal) and index 1 inserts nothing.
                if (dao.getAcademyLevels(pack.value, pack.padsSize.ordinal).none { it.position == index }) {
                    dao.insertAll(listOf(AcademyLevelDB(pack.value, index, 0f, pack.padsSize.ordinal)))
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun observeSamples(pack: SamplePack): Single<List<AcademyLevel>> {
        return Single.fromCallable { dao.getAcademyLevels(pack.value, pack.padsSize.ordinal).map { it.toAcademyLevel() } }
            .subscribeOn(Schedulers.io())
    }

    override fun setSampleVolume(pack: SamplePack, index: Int, volume: Float): Completable {
        // The volume argument is written as the level's accuracy.
        return Completable.fromAction { dao.updateAccuracy(pack.value, pack.padsSize.ordinal, index, volume) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * padsSize is stored as an enum ordinal, so reordering PadsSize constants changes what stored
     * rows mean; ordinal 1 reads back as values()[1], and an ordinal past the last constant
     * throws.
     */
    private fun AcademyLevelDB.toAcademyLevel(): AcademyLevel =
        AcademyLevel(SamplePack(samplePack, PadsSize.values()[padsSize]), position, accuracy)
}
