package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import an.h_2;

import app.entity.CategoryEntity;
import app.entity.NameEntity;
import app.entity.PackEntity;

import b2.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import x1.j_2;
import x1.r_2;
import x1.u_2;
import x1.x_2;

import z1.a_2;
import z1.b_2;

/**
 * Writes category names to CategoryEntity and pack links to CategoryPacksEntity, and reads packs
 * through that link table.
 */
public final class CategoryDaoImpl implements CategoryDao {
  public final r_2 __db;

  public final j_2<NameEntity> __insertionAdapterOfCategoryEntity;

  public final j_2<CategoryEntity> __insertionAdapterOfCategoryEntity_1;

  public final x_2 __preparedStmtOfDeleteAllCategoryPacks;

  public CategoryDaoImpl(@NonNull final r_2 __db) {
    this.__db = __db;
    // Despite its name, this adapter writes NameEntity objects into the CategoryEntity table. The
    // _1 adapter writes the CategoryPacksEntity table.
    this.__insertionAdapterOfCategoryEntity = new j_2<NameEntity>(__db) {
      @Override
      @NonNull
      public String e() {
        // INSERT OR REPLACE overwrites a conflicting row instead of failing, so reinserting a name
        // that clashes on a key is not an error.
        return "INSERT OR REPLACE INTO `CategoryEntity` (`name`) VALUES (?)";
      }

      @Override
      public void i(@NonNull m_2 statement, NameEntity entity) {
        if (entity.getName() == null) {
          statement.v0(1);
        } else {
          statement.v(1, entity.getName());
        }
      }
    };
    this.__insertionAdapterOfCategoryEntity_1 = new j_2<CategoryEntity>(__db) {
      @Override
      @NonNull
      public String e() {
        // Bind indices 1 to 3 follow this column order: categoryName, samplePack, position.
        return "INSERT OR REPLACE INTO `CategoryPacksEntity` (`categoryName`,`samplePack`,`position`) VALUES (?,?,?)";
      }

      @Override
      public void i(@NonNull m_2 statement, CategoryEntity entity) {
        if (entity.getCategoryName() == null) {
          statement.v0(1);
        } else {
          statement.v(1, entity.getCategoryName());
        }
        if (entity.getSamplePack() == null) {
          statement.v0(2);
        } else {
          statement.v(2, entity.getSamplePack());
        }
        statement.w(3, entity.getPosition());
      }
    };
    this.__preparedStmtOfDeleteAllCategoryPacks = new x_2(__db) {
      @Override
      @NonNull
      public String e() {
        // No WHERE clause, so every row of CategoryPacksEntity is removed. CategoryEntity and
        // PackEntity keep their rows.
        final String _query = "DELETE FROM CategoryPacksEntity;";
        return _query;
      }
    };
  }

  @Override
  public void insertCategories(final List<NameEntity> categories) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfCategoryEntity.j(categories);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertCategoryPacks(final List<CategoryEntity> categoryPacks) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfCategoryEntity_1.j(categoryPacks);
      __db.B();
    } finally {
      __db.i();
    }
  }

  /**
   * Uses the same prepared statement as deleteAllCategoryPacks, so both methods clear the whole
   * link table.
   */
  @Override
  public void deleteCategoryPacks() {
    __db.d();
    final m_2 _stmt = __preparedStmtOfDeleteAllCategoryPacks.b();
    try {
      __db.e();
      try {
        _stmt.K();
        __db.B();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfDeleteAllCategoryPacks.h(_stmt);
    }
  }

  @Override
  public void deleteAllCategoryPacks() {
    __db.d();
    final m_2 _stmt = __preparedStmtOfDeleteAllCategoryPacks.b();
    try {
      __db.e();
      try {
        _stmt.K();
        __db.B();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfDeleteAllCategoryPacks.h(_stmt);
    }
  }

  @Override
  public h_2<List<String>> getCategoryNames() {
    // DISTINCT drops repeated names. Null names also collapse into one row, which comes back as a
    // single null element.
    final String _sql = "SELECT DISTINCT name FROM CategoryEntity;";
    final u_2 _statement = u_2.a(_sql, 0);
    // The query has no parameters, so every call runs it unchanged. The statement is released only
    // in finalize.
    return androidx.room.e_2.a(__db, false, new String[] {"CategoryEntity"}, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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
  public h_2<List<PackEntity>> getPacksByCategory(final String categoryName) {
    // INNER JOIN keeps only packs linked to this category, and a pack linked more than once
    // appears once per link. Only PackEntity columns are returned, in link position order.
    final String _sql = "SELECT PackEntity.* FROM PackEntity INNER JOIN CategoryPacksEntity ON PackEntity.samplePack=CategoryPacksEntity.samplePack WHERE CategoryPacksEntity.categoryName=? ORDER BY position;";
    final u_2 _statement = u_2.a(_sql, 1);
    int _argIndex = 1;
    if (categoryName == null) {
      _statement.v0(_argIndex);
    } else {
      _statement.v(_argIndex, categoryName);
    }
    return androidx.room.e_2.a(__db, false, new String[] {"PackEntity","CategoryPacksEntity"}, new Callable<List<PackEntity>>() {
      @Override
      @NonNull
      public List<PackEntity> call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          // Column indices are looked up once by name, before the loop, so the column order of
          // PackEntity.* does not matter.
          final int _cursorIndexOfSamplePack = a_2.e(_cursor, "samplePack");
          final int _cursorIndexOfGenre = a_2.e(_cursor, "genre");
          final int _cursorIndexOfPackUrl = a_2.e(_cursor, "packUrl");
          final int _cursorIndexOfImageUrl = a_2.e(_cursor, "imageUrl");
          final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
          final int _cursorIndexOfLockType = a_2.e(_cursor, "lockType");
          final int _cursorIndexOfBpm = a_2.e(_cursor, "bpm");
          final int _cursorIndexOfPreviewUrl = a_2.e(_cursor, "previewUrl");
          final int _cursorIndexOfIsAcademyHintShown = a_2.e(_cursor, "academyHintShown");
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
            final boolean _tmpIsAcademyHintShown;
            final int _tmp;
            // academyHintShown is stored as an integer, and any nonzero value reads as true.
            _tmp = _cursor.getInt(_cursorIndexOfIsAcademyHintShown);
            _tmpIsAcademyHintShown = _tmp != 0;
            _item = new PackEntity(_tmpSamplePack,_tmpGenre,_tmpPackUrl,_tmpImageUrl,_tmpTitle,_tmpLockType,_tmpBpm,_tmpPreviewUrl,_tmpIsAcademyHintShown);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed; the returned list is empty and cannot be modified.
    return Collections.emptyList();
  }
}
