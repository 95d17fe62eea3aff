/*
 * Stores and reads per-level accuracy rows in the AcademyLevelDB table, where a row is picked out
 * by sample pack, pad count and position. Writes go through two Room adapters and one shared
 * UPDATE statement, and each write runs in its own transaction. Reads map cursor rows into
 * AcademyLevelDB objects. getAcademyLevels runs its query once, while observeAcademyLevels runs
 * the same query again each time the table changes. Every adapter, statement and query uses the
 * single RoomDatabase passed to the constructor.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import io.reactivex.Flowable;

import app.entity.AcademyLevelDB;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class AcademyLevelDaoImpl implements AcademyLevelDao {
  /**
   * Database that every adapter, statement and query in this class runs against; it also owns the
   * transactions.
   */
  public final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means a row that clashes with an existing key or unique column overwrites
   * the stored row instead of failing.
   */
  public final EntityInsertionAdapter<AcademyLevelDB> __insertionAdapterOfAcademyLevelDB;

  /**
   * The delete matches on samplePack, position and padsSize only, so an entity removes the stored
   * row with those three values whatever accuracy that row holds.
   */
  public final EntityDeletionOrUpdateAdapter<AcademyLevelDB> __deletionAdapterOfAcademyLevelDB;

  /**
   * One compiled UPDATE kept for updateAccuracy; each call acquires it, binds fresh values and
   * hands it back.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateAccuracy;

  public AcademyLevelDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAcademyLevelDB = new EntityInsertionAdapter<AcademyLevelDB>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AcademyLevelDB` (`samplePack`,`position`,`accuracy`,`padsSize`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, AcademyLevelDB entity) {
        // A null pack is bound as SQL NULL, and it is stored that way. A WHERE samplePack=? lookup
        // never finds such a row, because NULL = NULL is not true in SQL.
        if (entity.getSamplePack() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSamplePack());
        }
        statement.bindLong(2, entity.getPosition());
        // The float accuracy is widened to double for binding; readers narrow it back with
        // getFloat.
        statement.bindDouble(3, entity.getAccuracy());
        statement.bindLong(4, entity.getPadsSize());
      }
    };
    this.__deletionAdapterOfAcademyLevelDB = new EntityDeletionOrUpdateAdapter<AcademyLevelDB>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `AcademyLevelDB` WHERE `samplePack` = ? AND `position` = ? AND `padsSize` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, AcademyLevelDB entity) {
        if (entity.getSamplePack() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSamplePack());
        }
        statement.bindLong(2, entity.getPosition());
        statement.bindLong(3, entity.getPadsSize());
      }
    };
    this.__preparedStmtOfUpdateAccuracy = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE AcademyLevelDB SET accuracy=? WHERE samplePack=? AND padsSize=? AND position=?;";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<AcademyLevelDB> levels) {
    __db.assertNotSuspendingTransaction();
    // All rows go in one transaction. If any insert throws, endTransaction runs without
    // setTransactionSuccessful and the whole batch is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAcademyLevelDB.insert(levels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final AcademyLevelDB[] levels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once for each element. An empty array deletes nothing, and an element that
      // matches no row is passed over without error.
      __deletionAdapterOfAcademyLevelDB.handleMultiple(levels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row for the pack and pad count in the order SQLite yields them, since the query
   * has no ORDER BY. With no match, or a null samplePack, the result is an empty array.
   */
  @Override
  public AcademyLevelDB[] getAcademyLevels(final String samplePack, final int padsSize) {
    final String _sql = "SELECT * FROM AcademyLevelDB WHERE samplePack=? AND padsSize=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (samplePack == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, samplePack);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, padsSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSamplePack = CursorUtil.getColumnIndexOrThrow(_cursor, "samplePack");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfPadsSize = CursorUtil.getColumnIndexOrThrow(_cursor, "padsSize");
      // The array is sized from the cursor's row count, and _index fills it slot by slot as the
      // cursor advances.
      final AcademyLevelDB[] _result = new AcademyLevelDB[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final String _item_samplePack;
        if (_cursor.isNull(_cursorIndexOfSamplePack)) {
          _item_samplePack = null;
        } else {
          _item_samplePack = _cursor.getString(_cursorIndexOfSamplePack);
        }
        final int _item_position;
        _item_position = _cursor.getInt(_cursorIndexOfPosition);
        final float _item_accuracy;
        _item_accuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _item_padsSize;
        _item_padsSize = _cursor.getInt(_cursorIndexOfPadsSize);
        _result[_index] = new AcademyLevelDB(_item_samplePack,_item_position,_item_accuracy,_item_padsSize);
        _index ++;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both, even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads at most one row. When no row matches, the method returns 0.0f, so a missing level looks
   * the same as a stored accuracy of zero: for example, getAccuracy("p", 16, 3) with no such row
   * gives 0.0.
   */
  @Override
  public float getAccuracy(final String samplePack, final int padsSize, final int position) {
    final String _sql = "SELECT accuracy FROM AcademyLevelDB WHERE samplePack=? AND padsSize=? AND position=? LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (samplePack == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, samplePack);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, padsSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, position);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final float _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getFloat(0);
      } else {
        _result = 0.0f;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binding follows the placeholder order in the SQL: accuracy, then pack, size (compared with
   * padsSize) and position. If no row matches, nothing is changed and no row is inserted.
   */
  @Override
  public void updateAccuracy(final String pack, final int size, final int position,
      final float accuracy) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAccuracy.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, accuracy);
    _argIndex = 2;
    if (pack == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pack);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, size);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, position);
    try {
      __db.beginTransaction();
      try {
        // The count of changed rows is returned here but not used.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The release sits in the outer finally, so the shared statement is returned even when
      // beginning or ending the transaction throws.
      __preparedStmtOfUpdateAccuracy.release(_stmt);
    }
  }

  /**
   * The Flowable emits the current rows, then emits again after each change Room reports for the
   * AcademyLevelDB table. The arguments are bound once, here, and each later emission reuses them.
   */
  @Override
  public Flowable<AcademyLevelDB[]> observeAcademyLevels(final String samplePack,
      final int padsSize) {
    final String _sql = "SELECT * FROM AcademyLevelDB WHERE samplePack=? AND padsSize=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (samplePack == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, samplePack);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, padsSize);
    // The table-name array tells Room which table's changes should trigger a new query.
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"AcademyLevelDB"}, new Callable<AcademyLevelDB[]>() {
      @Override
      @NonNull
      public AcademyLevelDB[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSamplePack = CursorUtil.getColumnIndexOrThrow(_cursor, "samplePack");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final int _cursorIndexOfPadsSize = CursorUtil.getColumnIndexOrThrow(_cursor, "padsSize");
          final AcademyLevelDB[] _result = new AcademyLevelDB[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final String _item_samplePack;
            if (_cursor.isNull(_cursorIndexOfSamplePack)) {
              _item_samplePack = null;
            } else {
              _item_samplePack = _cursor.getString(_cursorIndexOfSamplePack);
            }
            final int _item_position;
            _item_position = _cursor.getInt(_cursorIndexOfPosition);
            final float _item_accuracy;
            _item_accuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            final int _item_padsSize;
            _item_padsSize = _cursor.getInt(_cursorIndexOfPadsSize);
            _result[_index] = new AcademyLevelDB(_item_samplePack,_item_position,_item_accuracy,_item_padsSize);
            _index ++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is shared by every emission, so call() must not release it; it is released
      // only when this Callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed, since every column maps to a string, int or float.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
