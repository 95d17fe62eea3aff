package app.dao

import androidx.room.Dao
import app.entity.RecordingEntity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The DAO of the user's recordings; RecordingDaoImpl is its generated implementation.
 */
@Dao
interface RecordingDao {
    /** Every recording, newest first, again on each change. */
    fun observeAll(): Flowable<List<RecordingEntity>>

    fun observeByFilePath(filePath: String): Single<RecordingEntity>

    /** Replaces a recording with the same title. */
    fun insert(recording: RecordingEntity): Completable

    fun deleteByFilePath(filePath: String): Completable
}
