/*
 * Stores RecordingEntity rows and reads them back as RxJava streams. A Flowable re-queries the
 * whole table, largest timestamp first, whenever the table changes. A Single fetches one recording
 * by filePath, and Completables insert and delete. Writes happen only when their Completable is
 * subscribed, each inside its own transaction. The insert adapter and the shared delete statement
 * are built once in the constructor and reused on every call.
 */
package app.dao;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.entity.RecordingEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

public final class RecordingDaoImpl implements RecordingDao {
  public final RoomDatabase database;

  /**
   * On a conflict, SQLite removes the existing row and writes the new one in its place.
   */
  public final androidx.room.EntityInsertionAdapter<RecordingEntity> insertAdapter;

  /**
   * One compiled DELETE reused across calls. Each acquire must be paired with a release so that
   * the next caller can take the statement.
   */
  public final SharedSQLiteStatement deleteStatement;

  public RecordingDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<RecordingEntity>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RecordingEntity` (`title`,`genre`,`samplePack`,`imageUrl`,`filePath`,`duration`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, RecordingEntity entity) {
        if (entity.getTitle() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTitle());
        }
        if (entity.getGenre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGenre());
        }
        if (entity.getSamplePack() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSamplePack());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImageUrl());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFilePath());
        }
        // duration and timestamp are primitives, so they are bound as integers with no null
        // branch.
        statement.bindLong(6, entity.getDuration());
        statement.bindLong(7, entity.getTimestamp());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM RecordingEntity WHERE filePath=?;";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Flowable<List<RecordingEntity>> observeAll() {
    final String _sql = "SELECT * FROM RecordingEntity ORDER BY timestamp DESC;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable watches the RecordingEntity table and runs call() again after a write to it,
    // so the insert and delete below push a fresh list to subscribers. Because of ORDER BY
    // timestamp DESC, timestamps 300, 200 and 100 arrive in that order.
    return androidx.room.RxRoom.createFlowable(database, false, new String[]{"RecordingEntity"}, new Callable<List<RecordingEntity>>() {
      @Override
      @NonNull
      public List<RecordingEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfGenre = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfSamplePack = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "samplePack");
          final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // The list starts sized to the row count. An empty table emits an empty list rather than
          // nothing.
          final List<RecordingEntity> _result = new ArrayList<RecordingEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecordingEntity _item;
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpGenre;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmpGenre = null;
            } else {
              _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            }
            final String _tmpSamplePack;
            if (_cursor.isNull(_cursorIndexOfSamplePack)) {
              _tmpSamplePack = null;
            } else {
              _tmpSamplePack = _cursor.getString(_cursorIndexOfSamplePack);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpDuration;
            // duration is read as an int and timestamp as a long, matching the entity's
            // constructor types, so the full 64-bit timestamp is kept.
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new app.entity.RecordingEntity(_tmpTitle,_tmpGenre,_tmpSamplePack,_tmpImageUrl,_tmpFilePath,_tmpDuration,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is held while the Flowable can still re-run it and is released only when
      // this Callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<RecordingEntity> observeByFilePath(final String filePath) {
    // Emits the first row with this filePath, or fails with EmptyResultSetException when none
    // exists. A null filePath binds NULL, which matches nothing, so it fails as well.
    final String _sql = "SELECT * FROM RecordingEntity WHERE filePath=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    return androidx.room.RxRoom.createSingle(new Callable<RecordingEntity>() {
      @Override
      public RecordingEntity call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfGenre = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfSamplePack = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "samplePack");
          final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final RecordingEntity _result;
          // Only the first row is mapped, and any further rows with the same filePath are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpGenre;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmpGenre = null;
            } else {
              _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            }
            final String _tmpSamplePack;
            if (_cursor.isNull(_cursorIndexOfSamplePack)) {
              _tmpSamplePack = null;
            } else {
              _tmpSamplePack = _cursor.getString(_cursorIndexOfSamplePack);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result = new app.entity.RecordingEntity(_tmpTitle,_tmpGenre,_tmpSamplePack,_tmpImageUrl,_tmpFilePath,_tmpDuration,_tmpTimestamp);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable insert(final RecordingEntity recording) {
    // Completable.fromCallable defers the work until subscription, and each subscription inserts
    // again. The null return only signals completion.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          insertAdapter.insert(recording);
          database.setTransactionSuccessful();
          // Returning inside the try still runs endTransaction in the finally block, after the
          // transaction has been marked successful, so the insert commits.
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteByFilePath(final String filePath) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken when a subscriber runs call(). It is released in the outer
        // finally block even if the delete throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        if (filePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, filePath);
        }
        try {
          database.beginTransaction();
          try {
            // Deleting zero rows, for example for an unknown path, still completes normally.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return null;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteStatement.release(_stmt);
        }
      }
    });
  }
}
