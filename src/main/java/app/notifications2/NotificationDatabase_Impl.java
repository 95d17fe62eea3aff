package app.notifications2;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.CategoryPacksDao;
import app.dao.NotificationDaoImpl;

/**
 * The implementation Room looks up for NotificationDatabase. The table is the one of
 * DatabaseModule's MIGRATION_3_4, which NotificationDaoImpl reads and writes.
 */
public final class NotificationDatabase_Impl extends NotificationDatabase {
  private volatile CategoryPacksDao notificationDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS NotificationDB (requestCodeId INTEGER NOT NULL, channelId TEXT NOT NULL, channelName TEXT NOT NULL, title TEXT NOT NULL, text TEXT NOT NULL, iconResId INTEGER NOT NULL, scheduledTime INTEGER NOT NULL, repeatTime INTEGER NOT NULL, flow TEXT NOT NULL, clickConsumerCanonicalName TEXT NOT NULL, params TEXT NOT NULL, PRIMARY KEY(requestCodeId))");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS NotificationDB");
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @NonNull
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "notifications");
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(openHelper).build());
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "NotificationDB");
  }

  @Override
  public void clearAllTables() {
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM NotificationDB");
  }

  @Override
  public CategoryPacksDao notificationDao() {
    synchronized (this) {
      if (notificationDao == null) {
        notificationDao = new NotificationDaoImpl(this);
      }
      return notificationDao;
    }
  }
}
