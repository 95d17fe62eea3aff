/*
 * Builds the app's Room database and shares it through a Kodein module. The Application instance
 * goes to the Room builder, and the four DAO bindings each read from that one database singleton.
 * Four migrations take an older file from version 1 up to 5 in order. The first two migrations log
 * an SQLException and carry on, while the last two log it and rethrow it.
 */
package database

import android.app.Application
import android.database.SQLException
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.AcademyLevelDao
import app.dao.CategoryPacksDao
import app.dao.PackDao
import app.dao.RecordingDao
import di.ModuleBase
import rx.logError
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.eagerSingleton
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.util.database.LmpRoomDatabase

object DatabaseModule : ModuleBase() {
  override val module = Kodein.Module("databaseModule") {
    // An eager singleton is created as soon as the container is built, not on first use, so an
    // Application binding must be in the same container by then. Room needs all four migrations so
    // that it can chain them in order for an old file, for example 2→3→4→5.
    bind<LmpRoomDatabase>() with eagerSingleton {
      Room.databaseBuilder(instance<Application>(), LmpRoomDatabase::class.java, "lmpSqlite.db")
          .addMigrations(MIGRATION_1_2)
          .addMigrations(MIGRATION_2_3)
          .addMigrations(MIGRATION_3_4)
          .addMigrations(MIGRATION_4_5)
          .build()
    }

    // Every DAO binding resolves the same database singleton, so all the DAOs work on one open
    // database.
    bind<RecordingDao>() with singleton {
      instance<LmpRoomDatabase>().recordingDao()
    }

    bind<AcademyLevelDao>() with singleton {
      instance<LmpRoomDatabase>().academyLevelDao()
    }

    bind<PackDao>() with singleton {
      instance<LmpRoomDatabase>().packDao()
    }

    bind<CategoryPacksDao>() with singleton {
      instance<LmpRoomDatabase>().categoryPacksDao()
    }

  }

  val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
      try {
        database.execSQL("""CREATE TABLE AcademyLevelDB (
    samplePack TEXT NOT NULL,
    position INTEGER NOT NULL,
    accuracy REAL NOT NULL, 
    PRIMARY KEY(samplePack, position)
)""")
      } catch (e: SQLException) {
        // The exception is only logged and migrate returns normally, so Room goes on to the next
        // step.
        e.logError("Room DB migration from $startVersion to $endVersion")
      }

    }

  }
  val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
      try {
        database.execSQL("CREATE TABLE PackEntity (\n    samplePack TEXT PRIMARY KEY NOT NULL,\n    academyHintShown INTEGER NOT NULL\n)")
      } catch (e: SQLException) {
        e.logError("Room DB migration from $startVersion to $endVersion")
      }

    }
  }

  val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
      try {
        database.execSQL("CREATE TABLE NotificationDB (\n" +
            "    requestCodeId INTEGER NOT NULL, \n" +
            "    channelId TEXT NOT NULL, \n" +
            "    channelName TEXT NOT NULL, \n" +
            "    title TEXT NOT NULL, \n" +
            "    text TEXT NOT NULL, \n" +
            "    iconResId INTEGER NOT NULL, \n" +
            "    scheduledTime INTEGER NOT NULL, \n" +
            "    repeatTime INTEGER NOT NULL,\n" +
            "    flow TEXT NOT NULL,\n" +
            "    clickConsumerCanonicalName TEXT NOT NULL, \n" +
            "    params TEXT NOT NULL, \n" +
            "    PRIMARY KEY(requestCodeId)\n" +
            ")"
        )
        database.execSQL("CREATE TABLE CategoryEntity (name TEXT PRIMARY KEY NOT NULL);")
        database.execSQL("CREATE TABLE CategoryPacksEntity (categoryName TEXT NOT NULL, samplePack TEXT NOT NULL, position INTEGER NOT NULL, PRIMARY KEY(`categoryName`, `samplePack`));")
        // A PackEntity with the new NOT NULL columns is built by renaming the old table, creating
        // the new one, copying the rows and dropping the old one.
        database.execSQL("ALTER TABLE PackEntity RENAME TO PackEntityTemp;")
        database.execSQL("CREATE TABLE `PackEntity` (`samplePack` TEXT NOT NULL, `genre` TEXT NOT NULL, `packUrl` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `lockType` TEXT NOT NULL, `bpm` INTEGER NOT NULL, `previewUrl` TEXT NOT NULL, academyHintShown INTEGER NOT NULL, PRIMARY KEY(`samplePack`));")
        // Each copied row keeps samplePack and academyHintShown and fills the new columns with
        // empty strings and a bpm of 0. For example, ('x', 1) becomes ('x', '', '', '', '', '', 0,
        // '', 1).
        database.execSQL("INSERT INTO PackEntity (samplePack, genre, packUrl, imageUrl, title, lockType, bpm, previewUrl, academyHintShown) SELECT `samplePack`, '', '', '', '', '', 0, '', `academyHintShown` FROM PackEntityTemp;")
        database.execSQL("DROP TABLE `PackEntityTemp`;")
      } catch (e: SQLException) {
        e.logError("Room DB migration from $startVersion to $endVersion")
        // Rethrowing lets the failure leave migrate, so the database open fails instead of going
        // on with a partly changed schema.
        throw e
      }

    }
  }

  val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
      try {
        database.execSQL("ALTER TABLE `AcademyLevelDB` RENAME TO `AcademyLevelDBTemp`;")
        // padsSize becomes part of the primary key, so one samplePack and position can now hold
        // one row for each pads size.
        database.execSQL(
            """CREATE TABLE `AcademyLevelDB` (
                    `samplePack` TEXT NOT NULL, 
                    `position` INTEGER NOT NULL,
                    `accuracy` REAL NOT NULL, 
                    `padsSize` INTEGER NOT NULL DEFAULT 0, 
                    PRIMARY KEY(`samplePack`, `position`, `padsSize`))""")
        // The insert leaves out padsSize, so every old row takes the column DEFAULT. For example,
        // ('p', 3, 0.8) becomes ('p', 3, 0.8, 0).
        database.execSQL(
            """INSERT INTO `AcademyLevelDB` (`samplePack`, `position`, `accuracy`)
SELECT `samplePack`, `position`, `accuracy` FROM `AcademyLevelDBTemp`""")
        // The temporary table is dropped only after the copy, so the old rows stay in place until
        // the insert has run.
        database.execSQL("DROP TABLE `AcademyLevelDBTemp`;")
      } catch (e: SQLException) {
        e.logError("Room DB migration from $startVersion to $endVersion")
        throw e
      }

    }
  }
}
