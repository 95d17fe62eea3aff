package app.dao;

import an.w_2;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.entity.PackEntity;
import app.entity.PreviewPackEntity;

import b2.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import x1.r_2;
import x1.u_2;

/**
 * Each write adapter binds placeholders by position, so the index passed for each field must match
 * that column's place in its SQL list. Reordering a column without renumbering stores values in
 * the wrong columns.
 */
public final class PackDaoImpl implements PackDao {
  public final r_2 database;

  public final x1.j_2<PackEntity> insertReplaceAdapter;

  public final x1.j_2<PackEntity> insertIgnoreAdapter;

  public final x1.i_2<PackEntity> updateAdapter;

  public PackDaoImpl(@NonNull final r_2 database) {
    this.database = database;
    // On a conflicting row, REPLACE overwrites every column, including academyHintShown, with the
    // values passed in.
    this.insertReplaceAdapter = new x1.j_2<PackEntity>(database) {
      @Override
      @NonNull
      public String e() {
        return "INSERT OR REPLACE INTO `PackEntity` (`samplePack`,`genre`,`packUrl`,`imageUrl`,`title`,`lockType`,`bpm`,`previewUrl`,`academyHintShown`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(@NonNull m_2 statement, PackEntity entity) {
        // Nullable string fields take a separate call at the same index when null, so each index
        // is bound exactly once either way.
        if (entity.getSamplePack() == null) {
          statement.v0(1);
        } else {
          statement.v(1, entity.getSamplePack());
        }
        if (entity.getGenre() == null) {
          statement.v0(2);
        } else {
          statement.v(2, entity.getGenre());
        }
        if (entity.getPackUrl() == null) {
          statement.v0(3);
        } else {
          statement.v(3, entity.getPackUrl());
        }
        if (entity.getImageUrl() == null) {
          statement.v0(4);
        } else {
          statement.v(4, entity.getImageUrl());
        }
        if (entity.getTitle() == null) {
          statement.v0(5);
        } else {
          statement.v(5, entity.getTitle());
        }
        if (entity.getLockType() == null) {
          statement.v0(6);
        } else {
          statement.v(6, entity.getLockType());
        }
        // bpm is a primitive int and is always bound directly, with no null branch.
        statement.w(7, entity.getBpm());
        if (entity.getPreviewUrl() == null) {
          statement.v0(8);
        } else {
          statement.v(8, entity.getPreviewUrl());
        }
        // The boolean is stored as 1 or 0. Readers turn any non-zero value back into true.
        final int _tmp;
        _tmp = entity.getAcademyHintShown() ? 1 : 0;
        statement.w(9, _tmp);
      }
    };
    // Same binding as the replace adapter, but a conflicting row stays as it is. That includes an
    // academyHintShown already set to true.
    this.insertIgnoreAdapter = new x1.j_2<PackEntity>(database) {
      @Override
      @NonNull
      public String e() {
        return "INSERT OR IGNORE INTO `PackEntity` (`samplePack`,`genre`,`packUrl`,`imageUrl`,`title`,`lockType`,`bpm`,`previewUrl`,`academyHintShown`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(@NonNull m_2 statement, PackEntity entity) {
        if (entity.getSamplePack() == null) {
          statement.v0(1);
        } else {
          statement.v(1, entity.getSamplePack());
        }
        if (entity.getGenre() == null) {
          statement.v0(2);
        } else {
          statement.v(2, entity.getGenre());
        }
        if (entity.getPackUrl() == null) {
          statement.v0(3);
        } else {
          statement.v(3, entity.getPackUrl());
        }
        if (entity.getImageUrl() == null) {
          statement.v0(4);
        } else {
          statement.v(4, entity.getImageUrl());
        }
        if (entity.getTitle() == null) {
          statement.v0(5);
        } else {
          statement.v(5, entity.getTitle());
        }
        if (entity.getLockType() == null) {
          statement.v0(6);
        } else {
          statement.v(6, entity.getLockType());
        }
        statement.w(7, entity.getBpm());
        if (entity.getPreviewUrl() == null) {
          statement.v0(8);
        } else {
          statement.v(8, entity.getPreviewUrl());
        }
        final int _tmp;
        _tmp = entity.getAcademyHintShown() ? 1 : 0;
        statement.w(9, _tmp);
      }
    };
    this.updateAdapter = new x1.i_2<PackEntity>(database) {
      @Override
      @NonNull
      public String e() {
        // Ten placeholders: nine SET values, then the key in the WHERE clause. Both come from the
        // same entity, so a row is matched by its current samplePack and the key cannot be changed
        // through this statement.
        return "UPDATE OR ABORT `PackEntity` SET `samplePack` = ?,`genre` = ?,`packUrl` = ?,`imageUrl` = ?,`title` = ?,`lockType` = ?,`bpm` = ?,`previewUrl` = ?,`academyHintShown` = ? WHERE `samplePack` = ?";
      }

      @Override
      public void i(@NonNull m_2 statement, PackEntity entity) {
        if (entity.getSamplePack() == null) {
          statement.v0(1);
        } else {
          statement.v(1, entity.getSamplePack());
        }
        if (entity.getGenre() == null) {
          statement.v0(2);
        } else {
          statement.v(2, entity.getGenre());
        }
        if (entity.getPackUrl() == null) {
          statement.v0(3);
        } else {
          statement.v(3, entity.getPackUrl());
        }
        if (entity.getImageUrl() == null) {
          statement.v0(4);
        } else {
          statement.v(4, entity.getImageUrl());
        }
        if (entity.getTitle() == null) {
          statement.v0(5);
        } else {
          statement.v(5, entity.getTitle());
        }
        if (entity.getLockType() == null) {
          statement.v0(6);
        } else {
          statement.v(6, entity.getLockType());
        }
        statement.w(7, entity.getBpm());
        if (entity.getPreviewUrl() == null) {
          statement.v0(8);
        } else {
          statement.v(8, entity.getPreviewUrl());
        }
        final int _tmp;
        _tmp = entity.getAcademyHintShown() ? 1 : 0;
        statement.w(9, _tmp);
        // The tenth placeholder fills the WHERE clause. With a null samplePack it becomes
        // "samplePack = NULL", which matches no row in SQL, so that entity updates nothing.
        if (entity.getSamplePack() == null) {
          statement.v0(10);
        } else {
          statement.v(10, entity.getSamplePack());
        }
      }
    };
  }

  /**
   * No type converters are listed because every column here maps to a String, int or boolean.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void updateAll(final List<PackEntity> models) {
    database.d();
    database.e();
    try {
      updateAdapter.j(models);
      database.B();
    } finally {
      database.i();
    }
  }

  @Override
  public PackEntity[] getAll() {
    final u_2 _statement = u_2.a("SELECT * FROM PackEntity;", 0);
    database.d();
    final Cursor _cursor = z1.b_2.b(database, _statement, false, null);
    try {
      // Columns are looked up by name rather than fixed position, so "SELECT *" keeps working if
      // the table's column order changes.
      final int _cursorIndexOfSamplePack = z1.a_2.e(_cursor, "samplePack");
      final int _cursorIndexOfGenre = z1.a_2.e(_cursor, "genre");
      final int _cursorIndexOfPackUrl = z1.a_2.e(_cursor, "packUrl");
      final int _cursorIndexOfImageUrl = z1.a_2.e(_cursor, "imageUrl");
      final int _cursorIndexOfTitle = z1.a_2.e(_cursor, "title");
      final int _cursorIndexOfLockType = z1.a_2.e(_cursor, "lockType");
      final int _cursorIndexOfBpm = z1.a_2.e(_cursor, "bpm");
      final int _cursorIndexOfPreviewUrl = z1.a_2.e(_cursor, "previewUrl");
      final int _cursorIndexOfAcademyHintShown = z1.a_2.e(_cursor, "academyHintShown");
      // The array is sized from the row count up front, and _index fills it in cursor order.
      final PackEntity[] _result = new PackEntity[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final PackEntity _item;
        final String _tmpSamplePack;
        if (_cursor.isNull(_cursorIndexOfSamplePack)) {
          _tmpSamplePack = null;
        } else {
          _tmpSamplePack = _cursor.getString(_cursorIndexOfSamplePack);
        }
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final String _tmpPackUrl;
        if (_cursor.isNull(_cursorIndexOfPackUrl)) {
          _tmpPackUrl = null;
        } else {
          _tmpPackUrl = _cursor.getString(_cursorIndexOfPackUrl);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpLockType;
        if (_cursor.isNull(_cursorIndexOfLockType)) {
          _tmpLockType = null;
        } else {
          _tmpLockType = _cursor.getString(_cursorIndexOfLockType);
        }
        final int _tmpBpm;
        // bpm is read without a null check, unlike the string columns.
        _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        final boolean _tmpAcademyHintShown;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcademyHintShown);
        _tmpAcademyHintShown = _tmp != 0;
        _item = new PackEntity(_tmpSamplePack,_tmpGenre,_tmpPackUrl,_tmpImageUrl,_tmpTitle,_tmpLockType,_tmpBpm,_tmpPreviewUrl,_tmpAcademyHintShown);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByLorriTor(final List<String> lorriTor) {
    database.d();
    final StringBuilder _stringBuilder = z1.d_2.b();
    // SQLite identifiers are case-insensitive, so "samplepack" here names the samplePack column.
    _stringBuilder.append("DELETE FROM PackEntity WHERE samplepack IN (");
    // One placeholder is generated per list element. For a list of 3 keys, the loop below binds
    // indexes 1, 2 and 3.
    final int _inputSize = lorriTor.size();
    z1.d_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(");");
    final String _sql = _stringBuilder.toString();
    final m_2 _stmt = database.f(_sql);
    // Placeholder indexes start at 1. Duplicate keys each get their own placeholder.
    int _argIndex = 1;
    for (String _item : lorriTor) {
      if (_item == null) {
        _stmt.v0(_argIndex);
      } else {
        _stmt.v(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is built and bound before B() and i(), so only its execution sits inside the
    // try.
    database.e();
    try {
      _stmt.K();
      database.B();
    } finally {
      database.i();
    }
  }

  @Override
  public w_2<PreviewPackEntity[]> observeCategoryPreviews() {
    // The subquery picks the categoryName of the row with the highest position. LIKE then matches
    // it case-insensitively for ASCII, and any % or _ in the name act as wildcards. If
    // CategoryPacksEntity is empty, the subquery yields NULL and the result is an empty array.
    final String _sql = "SELECT PackEntity.title, PackEntity.imageUrl FROM PackEntity INNER JOIN CategoryPacksEntity on PackEntity.samplePack=CategoryPacksEntity.samplePack WHERE CategoryPacksEntity.categoryName LIKE (SELECT categoryName FROM CategoryPacksEntity ORDER BY position DESC LIMIT 1) ORDER BY CategoryPacksEntity.position;";
    // The statement is created once, outside call(), and shared by every run of the callable. That
    // is why it is released in finalize() rather than after each call.
    final u_2 _statement = u_2.a(_sql, 0);
    return androidx.room.e_2.c(new Callable<PreviewPackEntity[]>() {
      @Override
      @NonNull
      public PreviewPackEntity[] call() throws Exception {
        final Cursor _cursor = z1.b_2.b(database, _statement, false, null);
        try {
          final PreviewPackEntity[] _result = new PreviewPackEntity[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final PreviewPackEntity _item;
            final String _tmpTitle;
            // Column positions 0 and 1 follow the SELECT order: title, then imageUrl.
            if (_cursor.isNull(0)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(0);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(1)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(1);
            }
            _item = new PreviewPackEntity(_tmpTitle,_tmpImageUrl);
            _result[_index] = _item;
            _index ++;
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
  public PackEntity getBySamplePack(final String samplePack) {
    final String _sql = "SELECT * FROM PackEntity WHERE samplepack=?;";
    final u_2 _statement = u_2.a(_sql, 1);
    int _argIndex = 1;
    if (samplePack == null) {
      _statement.v0(_argIndex);
    } else {
      _statement.v(_argIndex, samplePack);
    }
    database.d();
    final Cursor _cursor = z1.b_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfSamplePack = z1.a_2.e(_cursor, "samplePack");
      final int _cursorIndexOfGenre = z1.a_2.e(_cursor, "genre");
      final int _cursorIndexOfPackUrl = z1.a_2.e(_cursor, "packUrl");
      final int _cursorIndexOfImageUrl = z1.a_2.e(_cursor, "imageUrl");
      final int _cursorIndexOfTitle = z1.a_2.e(_cursor, "title");
      final int _cursorIndexOfLockType = z1.a_2.e(_cursor, "lockType");
      final int _cursorIndexOfBpm = z1.a_2.e(_cursor, "bpm");
      final int _cursorIndexOfPreviewUrl = z1.a_2.e(_cursor, "previewUrl");
      final int _cursorIndexOfAcademyHintShown = z1.a_2.e(_cursor, "academyHintShown");
      final PackEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpSamplePack;
        if (_cursor.isNull(_cursorIndexOfSamplePack)) {
          _tmpSamplePack = null;
        } else {
          _tmpSamplePack = _cursor.getString(_cursorIndexOfSamplePack);
        }
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final String _tmpPackUrl;
        if (_cursor.isNull(_cursorIndexOfPackUrl)) {
          _tmpPackUrl = null;
        } else {
          _tmpPackUrl = _cursor.getString(_cursorIndexOfPackUrl);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpLockType;
        if (_cursor.isNull(_cursorIndexOfLockType)) {
          _tmpLockType = null;
        } else {
          _tmpLockType = _cursor.getString(_cursorIndexOfLockType);
        }
        final int _tmpBpm;
        _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        final boolean _tmpAcademyHintShown;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcademyHintShown);
        _tmpAcademyHintShown = _tmp != 0;
        _result = new PackEntity(_tmpSamplePack,_tmpGenre,_tmpPackUrl,_tmpImageUrl,_tmpTitle,_tmpLockType,_tmpBpm,_tmpPreviewUrl,_tmpAcademyHintShown);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final PackEntity entity) {
    database.d();
    database.e();
    try {
      insertReplaceAdapter.k(entity);
      database.B();
    } finally {
      database.i();
    }
  }

  @Override
  public void insertIgnoreAll(final List<PackEntity> models) {
    database.d();
    database.e();
    try {
      insertIgnoreAdapter.j(models);
      database.B();
    } finally {
      database.i();
    }
  }

  @Override
  public w_2<Boolean> observeAcademyHintShown(final String packId) {
    final String _sql = "SELECT academyHintShown FROM PackEntity WHERE samplePack=?";
    final u_2 _statement = u_2.a(_sql, 1);
    int _argIndex = 1;
    if (packId == null) {
      _statement.v0(_argIndex);
    } else {
      _statement.v(_argIndex, packId);
    }
    return androidx.room.e_2.c(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = z1.b_2.b(database, _statement, false, null);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // A stored NULL is treated the same as no row at all.
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          // Both a missing row and a NULL column end here, and both get the "empty result set"
          // message with the SQL text.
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
  public w_2<List<PackEntity>> observeByCategory(final String category) {
    final String _sql = "SELECT PackEntity.* FROM PackEntity INNER JOIN CategoryPacksEntity ON CategoryPacksEntity.samplePack = PackEntity.samplePack WHERE CategoryPacksEntity.categoryName=? ORDER BY CategoryPacksEntity.position;";
    final u_2 _statement = u_2.a(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.v0(_argIndex);
    } else {
      _statement.v(_argIndex, category);
    }
    return androidx.room.e_2.c(new Callable<List<PackEntity>>() {
      @Override
      public List<PackEntity> call() throws Exception {
        final Cursor _cursor = z1.b_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfSamplePack = z1.a_2.e(_cursor, "samplePack");
          final int _cursorIndexOfGenre = z1.a_2.e(_cursor, "genre");
          final int _cursorIndexOfPackUrl = z1.a_2.e(_cursor, "packUrl");
          final int _cursorIndexOfImageUrl = z1.a_2.e(_cursor, "imageUrl");
          final int _cursorIndexOfTitle = z1.a_2.e(_cursor, "title");
          final int _cursorIndexOfLockType = z1.a_2.e(_cursor, "lockType");
          final int _cursorIndexOfBpm = z1.a_2.e(_cursor, "bpm");
          final int _cursorIndexOfPreviewUrl = z1.a_2.e(_cursor, "previewUrl");
          final int _cursorIndexOfAcademyHintShown = z1.a_2.e(_cursor, "academyHintShown");
          // The list is presized to the row count. An unknown category gives an empty list.
          final List<PackEntity> _result = new ArrayList<PackEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PackEntity _item;
            final String _tmpSamplePack;
            if (_cursor.isNull(_cursorIndexOfSamplePack)) {
              _tmpSamplePack = null;
            } else {
              _tmpSamplePack = _cursor.getString(_cursorIndexOfSamplePack);
            }
            final String _tmpGenre;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmpGenre = null;
            } else {
              _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            }
            final String _tmpPackUrl;
            if (_cursor.isNull(_cursorIndexOfPackUrl)) {
              _tmpPackUrl = null;
            } else {
              _tmpPackUrl = _cursor.getString(_cursorIndexOfPackUrl);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpLockType;
            if (_cursor.isNull(_cursorIndexOfLockType)) {
              _tmpLockType = null;
            } else {
              _tmpLockType = _cursor.getString(_cursorIndexOfLockType);
            }
            final int _tmpBpm;
            _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
            final String _tmpPreviewUrl;
            if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
              _tmpPreviewUrl = null;
            } else {
              _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
            }
            final boolean _tmpAcademyHintShown;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAcademyHintShown);
            _tmpAcademyHintShown = _tmp != 0;
            _item = new PackEntity(_tmpSamplePack,_tmpGenre,_tmpPackUrl,_tmpImageUrl,_tmpTitle,_tmpLockType,_tmpBpm,_tmpPreviewUrl,_tmpAcademyHintShown);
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
}
