package app.notifications2

import androidx.room.Database
import androidx.room.RoomDatabase
import app.dao.CategoryPacksDao
import app.entity.NotificationDB

/**
 * Holds the scheduled notifications, so that they can be set again after a reboot.
 */
@Database(entities = [NotificationDB::class], version = 1)
abstract class NotificationDatabase : RoomDatabase() {
    abstract fun notificationDao(): CategoryPacksDao
}
