package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.entity.NotificationDB

/**
 * The DAO of the scheduled-notification rows; NotificationDaoImpl is its generated implementation.
 */
@Dao
interface CategoryPacksDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notification: NotificationDB)

    @Query("DELETE FROM NotificationDB WHERE requestCodeId = ?")
    fun delete(requestCodeId: Int)

    @Query("SELECT * FROM NotificationDB")
    fun getAll(): List<NotificationDB>
}
