package app.dao;

import an.b_2;
import an.h_2;
import an.w_2;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.entity.RecordingEntity;

import b2.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import x1.r_2;
import x1.u_2;
import x1.x_2;

/**
 * Writes go through a replacing insert, and deletion by filePath goes through one shared statement
 * object.
 */
public final class RecordingDaoImpl implements RecordingDao {
  public final r_2 database;

  public final x1.j_2<RecordingEntity> insertAdapter;

  public final x_2 deleteStatement;

  public RecordingDaoImpl(@NonNull final r_2 database) {
    this.database = database;
    // Indexes 1 to 7 follow the column list in the SQL below. REPLACE overwrites a conflicting row
    // completely.
    this.insertAdapter = new x1.j_2<RecordingEntity>(database) {
      @Override
      @NonNull
      public String e() {
        return "INSERT OR REPLACE INTO `RecordingEntity` (`title`,`genre`,`samplePack`,`imageUrl`,`filePath`,`duration`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void i(@NonNull m_2 statement, RecordingEntity entity) {
        if (entity.getTitle() == null) {
          statement.v0(1);
        } else {
          statement.v(1, entity.getTitle());
        }
        if (entity.getGenre() == null) {
          statement.v0(2);
        } else {
          statement.v(2, entity.getGenre());
        }
        if (entity.getSamplePack() == null) {
          statement.v0(3);
        } else {
          statement.v(3, entity.getSamplePack());
        }
        if (entity.getImageUrl() == null) {
          statement.v0(4);
        } else {
          statement.v(4, entity.getImageUrl());
        }
        if (entity.getFilePath() == null) {
          statement.v0(5);
        } else {
          statement.v(5, entity.getFilePath());
        }
        // duration is bound as an int and timestamp as a long. The readers use getInt and getLong
        // to match.
        statement.w(6, entity.getDuration());
        statement.w(7, entity.getTimestamp());
      }
    };
    // A single delete statement object is kept for the lifetime of this DAO and reused by every
    // deleteByFilePath call.
    this.deleteStatement = new x_2(database) {
      @Override
      @NonNull
      public String e() {
        final String _query = "DELETE FROM RecordingEntity WHERE filePath=?;";
        return _query;
      }
    };
  }

  /**
   * No type converters are listed because every column here maps to a String, int or long.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public h_2<List<RecordingEntity>> observeAll() {
    // Newest first, provided timestamp grows with time. Rows with equal timestamps come back in no
    // guaranteed order.
    final String _sql = "SELECT * FROM RecordingEntity ORDER BY timestamp DESC;";
    final u_2 _statement = u_2.a(_sql, 0);
    // The table array names RecordingEntity, the only table this query reads.
    return androidx.room.e_2.a(database, false, new String[]{"RecordingEntity"}, new Callable<List<RecordingEntity>>() {
      @Override
      @NonNull
      public List<RecordingEntity> call() throws Exception {
        // The statement is shared by every run of the callable and released only in finalize().
        // Only the cursor is closed per call.
        final Cursor _cursor = z1.b_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = z1.a_2.e(_cursor, "title");
          final int _cursorIndexOfGenre = z1.a_2.e(_cursor, "genre");
          final int _cursorIndexOfSamplePack = z1.a_2.e(_cursor, "samplePack");
          final int _cursorIndexOfImageUrl = z1.a_2.e(_cursor, "imageUrl");
          final int _cursorIndexOfFilePath = z1.a_2.e(_cursor, "filePath");
          final int _cursorIndexOfDuration = z1.a_2.e(_cursor, "duration");
          final int _cursorIndexOfTimestamp = z1.a_2.e(_cursor, "timestamp");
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

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public w_2<RecordingEntity> observeByFilePath(final String filePath) {
    final String _sql = "SELECT * FROM RecordingEntity WHERE filePath=?;";
    final u_2 _statement = u_2.a(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.v0(_argIndex);
    } else {
      _statement.v(_argIndex, filePath);
    }
    return androidx.room.e_2.c(new Callable<RecordingEntity>() {
      @Override
      public RecordingEntity call() throws Exception {
        final Cursor _cursor = z1.b_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = z1.a_2.e(_cursor, "title");
          final int _cursorIndexOfGenre = z1.a_2.e(_cursor, "genre");
          final int _cursorIndexOfSamplePack = z1.a_2.e(_cursor, "samplePack");
          final int _cursorIndexOfImageUrl = z1.a_2.e(_cursor, "imageUrl");
          final int _cursorIndexOfFilePath = z1.a_2.e(_cursor, "filePath");
          final int _cursorIndexOfDuration = z1.a_2.e(_cursor, "duration");
          final int _cursorIndexOfTimestamp = z1.a_2.e(_cursor, "timestamp");
          final RecordingEntity _result;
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
            throw new x1.h_2("Query returned empty result set: " + _statement.e());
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
  public b_2 insert(final RecordingEntity recording) {
    return b_2.u(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.e();
        try {
          insertAdapter.k(recording);
          database.B();
          return null;
        } finally {
          database.i();
        }
      }
    });
  }

  @Override
  public b_2 deleteByFilePath(final String filePath) {
    return b_2.u(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is bound here, before the inner try. The outer finally hands it back
        // through h() even if execution throws.
        final m_2 _stmt = deleteStatement.b();
        int _argIndex = 1;
        // A null filePath binds NULL, which matches no row, so the delete removes nothing.
        if (filePath == null) {
          _stmt.v0(_argIndex);
        } else {
          _stmt.v(_argIndex, filePath);
        }
        try {
          database.e();
          try {
            _stmt.K();
            database.B();
            return null;
          } finally {
            database.i();
          }
        } finally {
          deleteStatement.h(_stmt);
        }
      }
    });
  }
}
