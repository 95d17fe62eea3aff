/*
 * Keeps scheduled notifications in the NotificationDB table and reads them all back. insert writes
 * every column and turns the params map into a string through JsonSerializer. getAll rebuilds each
 * row and parses that string with Gson into a Map<String, String>. delete removes the row with a
 * given request code through a shared statement, and each write runs in its own transaction.
 */
package app.dao;

import androidx.annotation.NonNull;

import app.converter.JsonSerializer;
import app.entity.NotificationDB;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

public final class NotificationDaoImpl implements CategoryPacksDao {
  public final RoomDatabase __db;

  /**
   * Used only on the write path, to turn a notification's params into the string stored in the
   * params column.
   */
  public final JsonSerializer __paramsConverter = new JsonSerializer();

  /**
   * INSERT OR REPLACE makes an insert that clashes on a key or unique column overwrite the stored
   * notification instead of failing.
   */
  public final EntityInsertionAdapter<NotificationDB> __insertionAdapterOfNotificationDB;

  public final EntityDeletionOrUpdateAdapter<NotificationDB> __deletionAdapterOfNotificationDB;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public NotificationDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationDB = new EntityInsertionAdapter<NotificationDB>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NotificationDB` (`requestCodeId`,`channelId`,`channelName`,`title`,`text`,`iconResId`,`scheduledTime`,`repeatTime`,`flow`,`clickConsumerCanonicalName`,`params`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, NotificationDB entity) {
        statement.bindLong(1, entity.getRequestCodeId());
        if (entity.getChannelId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getChannelId());
        }
        if (entity.getChannelName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getChannelName());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getText());
        }
        statement.bindLong(6, entity.getIconResId());
        // Both times are stored as 64-bit integers and read back with getLong, so no precision is
        // lost.
        statement.bindLong(7, entity.getScheduledTime());
        statement.bindLong(8, entity.getRepeatTime());
        if (entity.getFlow() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFlow());
        }
        if (entity.getClickConsumerCanonicalName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getClickConsumerCanonicalName());
        }
        final String _tmp;
        // The converter's string is stored as-is; if it returns null, the column is set to SQL
        // NULL.
        _tmp = __paramsConverter.toJson2(entity.getParams());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
      }
    };
    this.__deletionAdapterOfNotificationDB = new EntityDeletionOrUpdateAdapter<NotificationDB>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `NotificationDB` WHERE `requestCodeId` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, NotificationDB entity) {
        statement.bindLong(1, entity.getRequestCodeId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM NotificationDB WHERE requestCodeId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotificationDB notification) {
    // Even a single row is written inside a transaction, so a failed insert leaves the table as it
    // was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationDB.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int requestCodeId) {
    // The request code is bound before the transaction begins. The statement is released in
    // finally after endTransaction, so it can be reused whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, requestCodeId);
    __db.beginTransaction();
    try {
      // A request code that matches no row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<NotificationDB> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NotificationDB", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<NotificationDB> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A fresh Gson parses each row's params. The anonymous TypeToken keeps the Map<String,
        // String> type arguments, which Map.class alone would lose.
        final Map<String, String> _params = new Gson().fromJson(
            _cursor.getString(_cursor.getColumnIndexOrThrow("params")),
            new TypeToken<Map<String, String>>() {}.getType());
        // Column indexes are looked up by name for each row, and each lookup throws if the column
        // is missing.
        _result.add(new NotificationDB(
            _cursor.getInt(_cursor.getColumnIndexOrThrow("requestCodeId")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("channelId")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("channelName")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("title")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("text")),
            _cursor.getInt(_cursor.getColumnIndexOrThrow("iconResId")),
            _cursor.getLong(_cursor.getColumnIndexOrThrow("scheduledTime")),
            _cursor.getLong(_cursor.getColumnIndexOrThrow("repeatTime")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("flow")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("clickConsumerCanonicalName")),
            _params));
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when parsing a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
