package app.dao

import androidx.room.Dao

/**
 * The DAO of the scheduled-notification rows; NotificationDaoImpl is its generated implementation.
 */
@Dao
interface CategoryPacksDao
