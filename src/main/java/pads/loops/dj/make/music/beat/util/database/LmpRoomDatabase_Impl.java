/*
 * Builds the Room open helper for schema version 5. On a fresh file it creates the six entity
 * tables plus the master table row holding the identity hash, and on open it keeps the database
 * and starts invalidation tracking. The same six table names feed the invalidation tracker and
 * clearAllTables. Each DAO accessor creates its instance once behind a double-checked lock on the
 * database object, so later calls return that same instance.
 */
package pads.loops.dj.make.music.beat.util.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AcademyLevelDao;
import app.dao.AcademyLevelDaoImpl;
import app.dao.CategoryDao;
import app.dao.CategoryDaoImpl;
import app.dao.CategoryPacksDao;
import app.dao.NotificationDaoImpl;
import app.dao.PackDao;
import app.dao.PackDaoImpl;
import app.dao.RecordingDaoImpl;
import app.dao.RecordingDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's annotation processor makes for LmpRoomDatabase: the version 5 schema (the tables the
 * migrations in DatabaseModule end with, and the recordings table), and one DAO of each kind, made
 * on first use.
 */
public final class LmpRoomDatabase_Impl extends LmpRoomDatabase {
  /**
   * Written to room_master_table on creation and passed as both the expected and the legacy hash,
   * which RoomOpenHelper compares with the stored one when it opens the file.
   */
  private static final String IDENTITY_HASH = "lmpSqlite-5";

  /**
   * Volatile so that a DAO assigned inside the lock is visible to threads taking the unlocked fast
   * path; the same holds for the fields below.
   */
  private volatile AcademyLevelDao _academyLevelDao;

  private volatile PackDao _packDao;

  private volatile CategoryDao _categoryDao;

  private volatile CategoryPacksDao _categoryPacksDao;

  private volatile RecordingDao _recordingDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 5 here is what RoomOpenHelper stamps on a new file and compares with an existing
    // file's version to decide on migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // One row per pack, position and pad size; an insert that leaves padsSize out stores 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AcademyLevelDB` (`samplePack` TEXT NOT NULL, `position` INTEGER NOT NULL, `accuracy` REAL NOT NULL, `padsSize` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`samplePack`, `position`, `padsSize`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PackEntity` (`samplePack` TEXT NOT NULL, `genre` TEXT NOT NULL, `packUrl` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `lockType` TEXT NOT NULL, `bpm` INTEGER NOT NULL, `previewUrl` TEXT NOT NULL, `academyHintShown` INTEGER NOT NULL, PRIMARY KEY(`samplePack`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryEntity` (`name` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // Links categories to packs: a pack appears at most once per category, with its position
        // inside that category.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryPacksEntity` (`categoryName` TEXT NOT NULL, `samplePack` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`categoryName`, `samplePack`))");
        // One row per request code.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationDB` (`requestCodeId` INTEGER NOT NULL, `channelId` TEXT NOT NULL, `channelName` TEXT NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `iconResId` INTEGER NOT NULL, `scheduledTime` INTEGER NOT NULL, `repeatTime` INTEGER NOT NULL, `flow` TEXT NOT NULL, `clickConsumerCanonicalName` TEXT NOT NULL, `params` TEXT NOT NULL, PRIMARY KEY(`requestCodeId`))");
        // Keyed by title, so no two recordings can share a title.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RecordingEntity` (`title` TEXT NOT NULL, `genre` TEXT NOT NULL, `samplePack` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `filePath` TEXT NOT NULL, `duration` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`title`))");
        // Room's bookkeeping table; its row holds the identity hash that is checked on every open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops each entity table but keeps room_master_table; RoomOpenHelper calls this when it
        // rebuilds the schema destructively.
        db.execSQL("DROP TABLE IF EXISTS `AcademyLevelDB`");
        db.execSQL("DROP TABLE IF EXISTS `PackEntity`");
        db.execSQL("DROP TABLE IF EXISTS `CategoryEntity`");
        db.execSQL("DROP TABLE IF EXISTS `CategoryPacksEntity`");
        db.execSQL("DROP TABLE IF EXISTS `NotificationDB`");
        db.execSQL("DROP TABLE IF EXISTS `RecordingEntity`");
      }

      // Nothing runs on first creation beyond createAllTables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stored before invalidation tracking starts, since tracking is set up on this connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No views and no view-to-table mapping, hence the two empty maps; changes to the listed
    // tables notify observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "AcademyLevelDB", "PackEntity", "CategoryEntity", "CategoryPacksEntity", "NotificationDB", "RecordingEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM do disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes run in one transaction, so a failure partway leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AcademyLevelDB`");
      _db.execSQL("DELETE FROM `PackEntity`");
      _db.execSQL("DELETE FROM `CategoryEntity`");
      _db.execSQL("DELETE FROM `CategoryPacksEntity`");
      _db.execSQL("DELETE FROM `NotificationDB`");
      _db.execSQL("DELETE FROM `RecordingEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the deletes into the main
      // file; its cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is still open
      // on this connection; otherwise it shrinks the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation reports, which Room
    // checks against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AcademyLevelDao.class, AcademyLevelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PackDao.class, PackDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, CategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CategoryPacksDao.class, NotificationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RecordingDao.class, RecordingDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs, and no auto-migrations below, so every version step has to come
    // from migrations added on the builder.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public AcademyLevelDao academyLevelDao() {
    // Fast path without the lock once the DAO exists.
    if (_academyLevelDao != null) {
      return _academyLevelDao;
    }
    // Checked again under the lock so that two first callers still create only one instance; every
    // accessor below repeats this pattern.
    synchronized (this) {
      if (_academyLevelDao == null) {
        _academyLevelDao = new AcademyLevelDaoImpl(this);
      }
      return _academyLevelDao;
    }
  }

  @Override
  public PackDao packDao() {
    if (_packDao != null) {
      return _packDao;
    }
    synchronized (this) {
      if (_packDao == null) {
        _packDao = new PackDaoImpl(this);
      }
      return _packDao;
    }
  }

  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    }
    synchronized (this) {
      if (_categoryDao == null) {
        _categoryDao = new CategoryDaoImpl(this);
      }
      return _categoryDao;
    }
  }

  @Override
  public CategoryPacksDao categoryPacksDao() {
    if (_categoryPacksDao != null) {
      return _categoryPacksDao;
    }
    synchronized (this) {
      if (_categoryPacksDao == null) {
        _categoryPacksDao = new NotificationDaoImpl(this);
      }
      return _categoryPacksDao;
    }
  }

  @Override
  public RecordingDao recordingDao() {
    if (_recordingDao != null) {
      return _recordingDao;
    }
    synchronized (this) {
      if (_recordingDao == null) {
        _recordingDao = new RecordingDaoImpl(this);
      }
      return _recordingDao;
    }
  }
}
