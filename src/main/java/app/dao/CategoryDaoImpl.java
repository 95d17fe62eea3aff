/*
 * Keeps category names and the links between categories and sample packs, and streams both back as
 * Flowables. Names go into CategoryEntity and links into CategoryPacksEntity, each through an
 * INSERT OR REPLACE adapter that writes its batch in one transaction. Both delete methods run one
 * shared statement that empties the link table and leaves the names in place. getPacksByCategory
 * joins links to PackEntity, so one category name yields full pack records, sorted by the position
 * stored with each link.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import io.reactivex.Flowable;

import app.entity.CategoryEntity;
import app.entity.NameEntity;
import app.entity.PackEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class CategoryDaoImpl implements CategoryDao {
  public final RoomDatabase __db;

  /**
   * Writes NameEntity objects into the CategoryEntity table, one name per row; a clash on a key or
   * unique column replaces the stored row.
   */
  public final EntityInsertionAdapter<NameEntity> __insertionAdapterOfCategoryEntity;

  /**
   * Writes CategoryEntity objects into CategoryPacksEntity, linking a category name to a sample
   * pack at a position.
   */
  public final EntityInsertionAdapter<CategoryEntity> __insertionAdapterOfCategoryEntity_1;

  /**
   * The DELETE has no WHERE clause and no placeholders, so nothing is bound and every run removes
   * all link rows.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllCategoryPacks;

  public CategoryDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryEntity = new EntityInsertionAdapter<NameEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CategoryEntity` (`name`) VALUES (?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, NameEntity entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getName());
        }
      }
    };
    this.__insertionAdapterOfCategoryEntity_1 = new EntityInsertionAdapter<CategoryEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CategoryPacksEntity` (`categoryName`,`samplePack`,`position`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, CategoryEntity entity) {
        if (entity.getCategoryName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCategoryName());
        }
        if (entity.getSamplePack() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSamplePack());
        }
        // The position written here is what getPacksByCategory sorts by.
        statement.bindLong(3, entity.getPosition());
      }
    };
    this.__preparedStmtOfDeleteAllCategoryPacks = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM CategoryPacksEntity;";
        return _query;
      }
    };
  }

  @Override
  public void insertCategories(final List<NameEntity> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryEntity.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCategoryPacks(final List<CategoryEntity> categoryPacks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryEntity_1.insert(categoryPacks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row of CategoryPacksEntity by running the shared statement; category names are
   * untouched.
   */
  @Override
  public void deleteCategoryPacks() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategoryPacks.acquire();
    try {
      __db.beginTransaction();
      try {
        // A commit here triggers a new emission from getPacksByCategory Flowables that are being
        // observed, because they watch CategoryPacksEntity.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllCategoryPacks.release(_stmt);
    }
  }

  /**
   * Runs the same shared DELETE as deleteCategoryPacks, with the same result: an empty link table.
   */
  @Override
  public void deleteAllCategoryPacks() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategoryPacks.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllCategoryPacks.release(_stmt);
    }
  }

  /**
   * DISTINCT drops repeated names, so two rows named "Drums" give one entry. A NULL name comes
   * through as a null element. The list is emitted again after each change to CategoryEntity.
   */
  @Override
  public Flowable<List<String>> getCategoryNames() {
    final String _sql = "SELECT DISTINCT name FROM CategoryEntity;";
    // The query has no placeholders, so it is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"CategoryEntity"}, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The row count only sets the list's starting capacity; elements are added as the cursor
          // advances.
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

  /**
   * Only links whose categoryName equals the argument are joined, so a null or unknown category
   * gives an empty list. A pack linked to the category by two rows appears twice.
   */
  @Override
  public Flowable<List<PackEntity>> getPacksByCategory(final String categoryName) {
    // PackEntity has no position field in the mapping below, so ORDER BY position sorts by the
    // position stored with each link.
    final String _sql = "SELECT PackEntity.* FROM PackEntity INNER JOIN CategoryPacksEntity ON PackEntity.samplePack=CategoryPacksEntity.samplePack WHERE CategoryPacksEntity.categoryName=? ORDER BY position;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryName);
    }
    // Both joined tables are watched, so a change to pack data or to the links makes the query run
    // again.
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"PackEntity","CategoryPacksEntity"}, new Callable<List<PackEntity>>() {
      @Override
      @NonNull
      public List<PackEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because the query selects PackEntity.*;
          // getColumnIndexOrThrow throws if a column is absent.
          final int _cursorIndexOfSamplePack = CursorUtil.getColumnIndexOrThrow(_cursor, "samplePack");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfPackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packUrl");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLockType = CursorUtil.getColumnIndexOrThrow(_cursor, "lockType");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
          // The column academyHintShown fills the entity's isAcademyHintShown argument.
          final int _cursorIndexOfIsAcademyHintShown = CursorUtil.getColumnIndexOrThrow(_cursor, "academyHintShown");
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
            // SQLite has no boolean type, so the flag is read as an integer and any nonzero value
            // counts as true: 1 gives true, 0 gives false.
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

      // The bound query is reused by every emission, so it is released only when the Callable is
      // finalized, not after each call().
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters are listed; every PackEntity column maps to a string, int or integer-backed
   * boolean.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
