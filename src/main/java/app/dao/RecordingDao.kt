package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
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
    @Query("SELECT * FROM RecordingEntity ORDER BY timestamp DESC;")
    fun observeAll(): Flowable<List<RecordingEntity>>

    @Query("SELECT * FROM RecordingEntity WHERE filePath=:filePath;")
    fun observeByFilePath(filePath: String): Single<RecordingEntity>

    /** Replaces a recording with the same title. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recording: RecordingEntity): Completable

    @Query("DELETE FROM RecordingEntity WHERE filePath=:filePath;")
    fun deleteByFilePath(filePath: String): Completable
}
