/*
 * Room database implementation with one UserActivityEntity table at schema version 1.
 * createOpenHelper supplies the create, drop, open and validation steps that Room's open helper
 * calls, then hands it to the configured SQLite helper factory. onOpen stores the open database
 * and starts invalidation tracking before running user callbacks. The DAO is built lazily and
 * shared by all callers.
 */
package com.dradario.custompromos.session;

import com.sdk.promos.storage.UserActivityDao;
import com.sdk.promos.storage.UserActivityDaoImpl;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public final class UserActivityDatabase_Impl extends UserActivityDatabase {
    /**
     * volatile, so the unlocked first read in userActivityDao sees a fully built instance.
     */
    public volatile UserActivityDao userActivityDao;

    @Override
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration config) {
        // 1 is the schema version. The first string after the delegate equals the value written to
        // room_master_table, and Room compares the stored value on open to detect a changed
        // schema.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Every column is a NOT NULL INTEGER. id uses AUTOINCREMENT, so SQLite does not
                // reuse ids after deletes.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserActivityEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `lengthInSeconds` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE rewrites the single identity row, so running table creation
                // again leaves no duplicate.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"16fa75b7384f2f4ce083739372b390bb\")");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Only the entity table is dropped, and room_master_table stays.
                db.execSQL("DROP TABLE IF EXISTS `UserActivityEntity`");
            }

            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Registered callbacks run only when the database file is first created.
                if (UserActivityDatabase_Impl.this.mCallbacks != null) {
                    int size = UserActivityDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) UserActivityDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The database is stored first, so the invalidation tracker and callbacks see it
                // already open.
                UserActivityDatabase_Impl.this.mDatabase = db;
                UserActivityDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (UserActivityDatabase_Impl.this.mCallbacks != null) {
                    int size = UserActivityDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) UserActivityDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(4);
                // The boolean marks NOT NULL and the last number is the primary-key position: 1
                // for id, 0 for the other columns.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
                hashMap.put("lengthInSeconds", new TableInfo.Column("lengthInSeconds", "INTEGER", true, 0));
                hashMap.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> _indices = new HashSet<>(0);
                TableInfo _infoUser = new TableInfo("UserActivityEntity", hashMap, _foreignKeys, _indices);
                TableInfo _existingUser = TableInfo.read(db, "UserActivityEntity");
                // Any difference from the live table in columns, foreign keys or indices aborts
                // opening, with both schemas printed in the message.
                if (!_infoUser.equals(_existingUser)) {
                    throw new IllegalStateException("Migration didn't properly handle UserActivityEntity(com.dradario.custompromos.session.UserActivityEntity).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
                }
            }

        }, "16fa75b7384f2f4ce083739372b390bb", "2137d3d186eace10a3e161a298a0b695");
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder builder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context);
        builder.name(config.name);
        builder.callback(openHelper);
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration sqliteConfig = builder.build();
        // The factory taken from the configuration decides which SQLite implementation backs the
        // helper.
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only this table is tracked, so observers are notified just for changes to it.
        return new InvalidationTracker(this, "UserActivityEntity");
    }

    @Override
    public UserActivityDao userActivityDao() {
        UserActivityDao dao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the check
        // inside the lock stops two threads from each building one.
        if (this.userActivityDao != null) {
            return this.userActivityDao;
        }
        synchronized (this) {
            if (this.userActivityDao == null) {
                this.userActivityDao = new UserActivityDaoImpl(this);
            }
            dao = this.userActivityDao;
        }
        return dao;
    }
}
