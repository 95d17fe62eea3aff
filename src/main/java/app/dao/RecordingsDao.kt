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
 * The user's recordings, newest first; RecordingDaoImpl is the generated implementation.
 */
@Dao
interface RecordingsDao {
    @Query("SELECT * FROM RecordingEntity ORDER BY timestamp DESC;")
    fun observeAll(): Flowable<List<RecordingEntity>>

    @Query("SELECT * FROM RecordingEntity WHERE filePath=:filePath;")
    fun observeByFilePath(filePath: String): Single<RecordingEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recording: RecordingEntity): Completable

    @Query("DELETE FROM RecordingEntity WHERE filePath=:filePath;")
    fun deleteByFilePath(filePath: String): Completable
}
