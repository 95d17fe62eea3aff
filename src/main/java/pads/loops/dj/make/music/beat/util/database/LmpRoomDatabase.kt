/*
 * Declares the app's Room database: the listed entities make up its schema at version 5, and each
 * abstract method is a DAO accessor that the implementation answers with a single, lazily made
 * instance.
 */
package pads.loops.dj.make.music.beat.util.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.dao.AcademyLevelDao
import app.dao.CategoryDao
import app.dao.CategoryPacksDao
import app.dao.PackDao
import app.dao.RecordingDao
import app.entity.AcademyLevelDB
import app.entity.CategoryEntity
import app.entity.NameEntity
import app.entity.NotificationDB
import app.entity.PackEntity
import app.entity.RecordingEntity

/**
 * The app's Room database, file lmpSqlite.db; LmpRoomDatabase_Impl is the generated implementation
 * and DatabaseModule holds the migrations up to version 5.
 */
@Database(
    entities = [AcademyLevelDB::class, PackEntity::class, NameEntity::class, CategoryEntity::class, NotificationDB::class, RecordingEntity::class],
    version = 5
)
/**
 * Raising the version needs a matching migration, or Room cannot open a file written at the older
 * version.
 */
abstract class LmpRoomDatabase : RoomDatabase() {
    abstract fun academyLevelDao(): AcademyLevelDao

    abstract fun packDao(): PackDao

    abstract fun categoryDao(): CategoryDao

    abstract fun categoryPacksDao(): CategoryPacksDao

    abstract fun recordingDao(): RecordingDao
}
