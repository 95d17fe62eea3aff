/*
 * Sets the accuracy column of every AcademyLevelDB row for a pack with raw SQL, writing 0 or 1 in
 * turn, and emits the same pack when the update is done.
 */
package academy.levels2

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ui.handlers.Handler2
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.util.database.LmpRoomDatabase

class UpdateAcademyAccuracyUseCase(
    private val database: LmpRoomDatabase
) : Handler2<SamplePack, Single<SamplePack>> {
    var toggle = 0
    override fun execute(input: SamplePack): Single<SamplePack> {
        // The value flips when execute is called, not when the result is subscribed to: the first
        // call writes 1, the second 0 and the third 1.
        toggle = if(toggle == 0) 1 else 0
        val accuracy = toggle
        // fromAction defers the SQL until subscription, and subscribeOn runs it on the database's
        // queryExecutor; the pack is emitted only after the update succeeds.
        return Completable
            .fromAction {
                val db = database.openHelper.writableDatabase
                // Double quotes are doubled so the pack name stays inside the SQL literal
                db.execSQL("UPDATE AcademyLevelDB SET accuracy=$accuracy WHERE samplePack=\"${input.toString().replace("\"", "\"\"")}\";")
            }
            .toSingle { input }
            .subscribeOn(Schedulers.from(database.queryExecutor))
    }

}
