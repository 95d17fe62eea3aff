package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import an.h_2;

import app.entity.AcademyLevelDB;

import b2.m_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import x1.i_2;
import x1.j_2;
import x1.r_2;
import x1.u_2;
import x1.x_2;

import z1.a_2;
import z1.b_2;

/**
 * Reads and writes AcademyLevelDB rows. Deletes, updates and single lookups all address a row by
 * samplePack, padsSize and position together. Accuracy is the only value column.
 */
public final class AcademyLevelDaoImpl implements AcademyLevelDao {
  public final r_2 __db;

  public final j_2<AcademyLevelDB> __insertionAdapterOfAcademyLevelDB;

  public final i_2<AcademyLevelDB> __deletionAdapterOfAcademyLevelDB;

  public final x_2 __preparedStmtOfUpdateAccuracy;

  public AcademyLevelDaoImpl(@NonNull final r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAcademyLevelDB = new j_2<AcademyLevelDB>(__db) {
      @Override
      @NonNull
      public String e() {
        // INSERT OR REPLACE overwrites a row that clashes on a key or unique column instead of
        // failing, so reinserting a level replaces its stored accuracy with the entity's value.
        return "INSERT OR REPLACE INTO `AcademyLevelDB` (`samplePack`,`position`,`accuracy`,`padsSize`) VALUES (?,?,?,?)";
      }

      @Override
      public void i(@NonNull m_2 statement, AcademyLevelDB entity) {
        // Bind indices 1 to 4 follow the column list above. Reordering one side without the other
        // stores values in the wrong columns.
        if (entity.getSamplePack() == null) {
          statement.v0(1);
        } else {
          statement.v(1, entity.getSamplePack());
        }
        statement.w(2, entity.getPosition());
        statement.d(3, entity.getAccuracy());
        statement.w(4, entity.getPadsSize());
      }
    };
    this.__deletionAdapterOfAcademyLevelDB = new i_2<AcademyLevelDB>(__db) {
      @Override
      @NonNull
      public String e() {
        // Accuracy plays no part in matching, so an entity with any accuracy deletes the stored
        // row that has the same three columns.
        return "DELETE FROM `AcademyLevelDB` WHERE `samplePack` = ? AND `position` = ? AND `padsSize` = ?";
      }

      @Override
      public void i(@NonNull m_2 statement, AcademyLevelDB entity) {
        if (entity.getSamplePack() == null) {
          statement.v0(1);
        } else {
          statement.v(1, entity.getSamplePack());
        }
        statement.w(2, entity.getPosition());
        statement.w(3, entity.getPadsSize());
      }
    };
    this.__preparedStmtOfUpdateAccuracy = new x_2(__db) {
      @Override
      @NonNull
      public String e() {
        // Placeholder order is accuracy, samplePack, padsSize, position. updateAccuracy must bind
        // in exactly this order, not in the order of its own arguments.
        final String _query = "UPDATE AcademyLevelDB SET accuracy=? WHERE samplePack=? AND padsSize=? AND position=?;";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<AcademyLevelDB> levels) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfAcademyLevelDB.j(levels);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteAll(final AcademyLevelDB[] levels) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfAcademyLevelDB.k(levels);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public AcademyLevelDB[] getAcademyLevels(final String samplePack, final int padsSize) {
    final String _sql = "SELECT * FROM AcademyLevelDB WHERE samplePack=? AND padsSize=?;";
    final u_2 _statement = u_2.a(_sql, 2);
    int _argIndex = 1;
    if (samplePack == null) {
      _statement.v0(_argIndex);
    } else {
      _statement.v(_argIndex, samplePack);
    }
    _argIndex = 2;
    _statement.w(_argIndex, padsSize);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSamplePack = a_2.e(_cursor, "samplePack");
      final int _cursorIndexOfPosition = a_2.e(_cursor, "position");
      final int _cursorIndexOfAccuracy = a_2.e(_cursor, "accuracy");
      final int _cursorIndexOfPadsSize = a_2.e(_cursor, "padsSize");
      // The array is sized from the row count before iterating. An empty match yields a
      // zero-length array, never null.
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
      // Runs even if reading a row throws, so the cursor is closed and the statement released on
      // every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public float getAccuracy(final String samplePack, final int padsSize, final int position) {
    // LIMIT 1 reads a single row. With no ORDER BY, the query does not fix which row is returned
    // if several share these three columns.
    final String _sql = "SELECT accuracy FROM AcademyLevelDB WHERE samplePack=? AND padsSize=? AND position=? LIMIT 1;";
    final u_2 _statement = u_2.a(_sql, 3);
    int _argIndex = 1;
    if (samplePack == null) {
      _statement.v0(_argIndex);
    } else {
      _statement.v(_argIndex, samplePack);
    }
    _argIndex = 2;
    _statement.w(_argIndex, padsSize);
    _argIndex = 3;
    _statement.w(_argIndex, position);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final float _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getFloat(0);
      } else {
        // No matching row reads as 0.0f, which callers cannot tell apart from a stored accuracy of
        // zero.
        _result = 0.0f;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateAccuracy(final String pack, final int size, final int position,
      final float accuracy) {
    __db.d();
    final m_2 _stmt = __preparedStmtOfUpdateAccuracy.b();
    int _argIndex = 1;
    // Accuracy is bound first because it fills the placeholder in the SET clause, which comes
    // before the WHERE placeholders.
    _stmt.d(_argIndex, accuracy);
    _argIndex = 2;
    if (pack == null) {
      _stmt.v0(_argIndex);
    } else {
      _stmt.v(_argIndex, pack);
    }
    _argIndex = 3;
    _stmt.w(_argIndex, size);
    _argIndex = 4;
    _stmt.w(_argIndex, position);
    try {
      __db.e();
      try {
        // If no row matches, the update changes nothing and creates no row.
        _stmt.K();
        __db.B();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfUpdateAccuracy.h(_stmt);
    }
  }

  @Override
  public h_2<AcademyLevelDB[]> observeAcademyLevels(final String samplePack,
      final int padsSize) {
    final String _sql = "SELECT * FROM AcademyLevelDB WHERE samplePack=? AND padsSize=?;";
    final u_2 _statement = u_2.a(_sql, 2);
    int _argIndex = 1;
    if (samplePack == null) {
      _statement.v0(_argIndex);
    } else {
      _statement.v(_argIndex, samplePack);
    }
    _argIndex = 2;
    _statement.w(_argIndex, padsSize);
    // The statement is bound once here and reused by every call. It is released in finalize rather
    // than after each query, so later calls can still run it.
    return androidx.room.e_2.a(__db, false, new String[] {"AcademyLevelDB"}, new Callable<AcademyLevelDB[]>() {
      @Override
      @NonNull
      public AcademyLevelDB[] call() throws Exception {
        // Each call opens its own cursor and closes it before returning.
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSamplePack = a_2.e(_cursor, "samplePack");
          final int _cursorIndexOfPosition = a_2.e(_cursor, "position");
          final int _cursorIndexOfAccuracy = a_2.e(_cursor, "accuracy");
          final int _cursorIndexOfPadsSize = a_2.e(_cursor, "padsSize");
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

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed; the returned list is empty and cannot be modified.
    return Collections.emptyList();
  }
}
