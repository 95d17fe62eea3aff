/*
 * Room access to academy level rows: batch insert and delete, lookups by sample pack and pads
 * size, and a Flowable that emits the same rows again on each change.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.entity.AcademyLevelDB
import io.reactivex.Flowable

/**
 * Academy level results keyed by sample pack, pads size and position; AcademyLevelDaoImpl is the
 * generated implementation.
 */
@Dao
interface AcademyLevelDao {
    /**
     * A level whose key is already stored is overwritten, so inserting a list again replaces the
     * old rows rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(levels: List<AcademyLevelDB>)

    @Delete
    fun deleteAll(levels: Array<AcademyLevelDB>)

    @Query("SELECT * FROM AcademyLevelDB WHERE samplePack=:samplePack AND padsSize=:padsSize;")
    fun getAcademyLevels(samplePack: String, padsSize: Int): Array<AcademyLevelDB>

    /**
     * One level's accuracy, picked by pack, pads size and position; LIMIT 1 keeps only the first
     * row if several match.
     */
    @Query("SELECT accuracy FROM AcademyLevelDB WHERE samplePack=:samplePack AND padsSize=:padsSize AND position=:position LIMIT 1;")
    fun getAccuracy(samplePack: String, padsSize: Int, position: Int): Float

    /**
     * Writes only the accuracy column of the matching rows and leaves their other columns as they
     * are.
     */
    @Query("UPDATE AcademyLevelDB SET accuracy=:accuracy WHERE samplePack=:pack AND padsSize=:size AND position=:position;")
    fun updateAccuracy(pack: String, size: Int, position: Int, accuracy: Float)

    @Query("SELECT * FROM AcademyLevelDB WHERE samplePack=:samplePack AND padsSize=:padsSize;")
    fun observeAcademyLevels(samplePack: String, padsSize: Int): Flowable<Array<AcademyLevelDB>>
}
