/*
 * Maps rows of the PackEntity table to PackEntity objects and back through the Room runtime,
 * covering the full pack list, single-pack lookups, per-category listings and a per-pack hint
 * flag. The constructor builds three statement adapters once, and the write methods wrap them in a
 * transaction so that each batch commits or rolls back as a unit. The blocking reads run on the
 * caller's thread and copy each cursor row into a new object. The Single-returning reads defer the
 * same kind of query until a subscriber runs it. The category queries join against
 * CategoryPacksEntity and order their results by its position column.
 */
package app.dao;

import io.reactivex.Single;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.entity.PackEntity;
import app.entity.PreviewPackEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class PackDaoImpl implements PackDao {
  /**
   * Shared by every method and by the deferred Callables below, which touch it only when a
   * subscriber runs them.
   */
  public final RoomDatabase database;

  /**
   * On a conflict, SQLite removes the old row and writes this one, so every column takes the new
   * entity's value, academyHintShown included. Used only by insert.
   */
  public final androidx.room.EntityInsertionAdapter<PackEntity> insertReplaceAdapter;

  /**
   * Uses the same nine columns as the replace adapter, but a conflicting row is skipped, so the
   * stored values, such as academyHintShown, are kept. Used by insertIgnoreAll.
   */
  public final androidx.room.EntityInsertionAdapter<PackEntity> insertIgnoreAdapter;

  /**
   * Rewrites all nine columns of the row whose samplePack matches. OR ABORT makes a constraint
   * failure abort the statement. Used by updateAll.
   */
  public final androidx.room.EntityDeletionOrUpdateAdapter<PackEntity> updateAdapter;

  public PackDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertReplaceAdapter = new androidx.room.EntityInsertionAdapter<PackEntity>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PackEntity` (`samplePack`,`genre`,`packUrl`,`imageUrl`,`title`,`lockType`,`bpm`,`previewUrl`,`academyHintShown`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Bind positions follow the column list in createQuery, from 1 for samplePack to 9 for
      // academyHintShown. Reordering one side without the other writes values into the wrong
      // columns.
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, PackEntity entity) {
        // Each nullable text field is bound as SQL NULL when absent, because bindString is given
        // only non-null values here.
        if (entity.getSamplePack() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSamplePack());
        }
        if (entity.getGenre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGenre());
        }
        if (entity.getPackUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPackUrl());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImageUrl());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        if (entity.getLockType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLockType());
        }
        // bpm is a primitive int, so it needs no null branch and is always bound as a number.
        statement.bindLong(7, entity.getBpm());
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPreviewUrl());
        }
        final int _tmp;
        // The boolean is stored as an integer, with true as 1 and false as 0. The readers below
        // treat any non-zero value as true.
        _tmp = entity.getAcademyHintShown() ? 1 : 0;
        statement.bindLong(9, _tmp);
      }
    };
    this.insertIgnoreAdapter = new androidx.room.EntityInsertionAdapter<PackEntity>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `PackEntity` (`samplePack`,`genre`,`packUrl`,`imageUrl`,`title`,`lockType`,`bpm`,`previewUrl`,`academyHintShown`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binding is identical to the replace adapter, so the two adapters differ only in the
      // conflict clause of createQuery.
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, PackEntity entity) {
        if (entity.getSamplePack() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSamplePack());
        }
        if (entity.getGenre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGenre());
        }
        if (entity.getPackUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPackUrl());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImageUrl());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        if (entity.getLockType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLockType());
        }
        statement.bindLong(7, entity.getBpm());
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPreviewUrl());
        }
        final int _tmp;
        _tmp = entity.getAcademyHintShown() ? 1 : 0;
        statement.bindLong(9, _tmp);
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<PackEntity>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `PackEntity` SET `samplePack` = ?,`genre` = ?,`packUrl` = ?,`imageUrl` = ?,`title` = ?,`lockType` = ?,`bpm` = ?,`previewUrl` = ?,`academyHintShown` = ? WHERE `samplePack` = ?";
      }

      // Positions 1 to 9 fill the SET list in the same order as the insert adapters, and position
      // 10 fills the WHERE clause.
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, PackEntity entity) {
        if (entity.getSamplePack() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSamplePack());
        }
        if (entity.getGenre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGenre());
        }
        if (entity.getPackUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPackUrl());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImageUrl());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        if (entity.getLockType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLockType());
        }
        statement.bindLong(7, entity.getBpm());
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPreviewUrl());
        }
        final int _tmp;
        _tmp = entity.getAcademyHintShown() ? 1 : 0;
        statement.bindLong(9, _tmp);
        // Position 10 reuses the same samplePack as position 1, so the row is found by the
        // entity's current key. For example, an entity with key A rewrites row A. The key column
        // itself cannot be changed through this adapter.
        if (entity.getSamplePack() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSamplePack());
        }
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a string, an int or an
   * integer-encoded boolean, so no type converters take part.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void updateAll(final List<PackEntity> models) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each entity becomes one UPDATE. An entity whose samplePack has no row changes nothing.
      updateAdapter.handleMultiple(models);
      // Reached only after every update succeeds. Otherwise endTransaction in the finally block
      // rolls back the whole batch, including updates that already ran.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public PackEntity[] getAll() {
    // Borrows a pooled query with zero arguments. The finally block returns it to the pool after
    // the cursor closes, even when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PackEntity;", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop. getColumnIndexOrThrow throws if
      // the table lacks any of the nine columns.
      final int _cursorIndexOfSamplePack = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "samplePack");
      final int _cursorIndexOfGenre = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfPackUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packUrl");
      final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLockType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockType");
      final int _cursorIndexOfBpm = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfPreviewUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
      final int _cursorIndexOfAcademyHintShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "academyHintShown");
      // The array is sized from the row count and filled through _index. For example, 3 rows give
      // a length-3 array filled at 0, 1 and 2, and an empty table gives an empty array, not null.
      final PackEntity[] _result = new PackEntity[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final PackEntity _item;
        final String _tmpSamplePack;
        // isNull is checked first so that SQL NULL maps explicitly to a Java null.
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
        // bpm is read with no null check because the entity field is a primitive int.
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
        // Any non-zero integer counts as true, so 1 and 2 both give true and only 0 gives false.
        _tmpAcademyHintShown = _tmp != 0;
        _item = new PackEntity(_tmpSamplePack,_tmpGenre,_tmpPackUrl,_tmpImageUrl,_tmpTitle,_tmpLockType,_tmpBpm,_tmpPreviewUrl,_tmpAcademyHintShown);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor closes before the query goes back to the pool, so the pooled object is never
      // reused while a cursor still reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByLorriTor(final List<String> lorriTor) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    // SQLite matches column names case-insensitively, so samplepack here refers to the samplePack
    // column.
    _stringBuilder.append("DELETE FROM PackEntity WHERE samplepack IN (");
    final int _inputSize = lorriTor.size();
    // The IN list is built per call because its length depends on the input. For 3 keys the SQL
    // becomes DELETE FROM PackEntity WHERE samplepack IN (?,?,?); and the keys bind to positions 1
    // to 3 in iteration order.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(");");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled anew on every call instead of being taken from the query pool.
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : lorriTor) {
      // A null key is bound as NULL. NULL never compares equal under IN, so it deletes no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The transaction opens only after all binding is done, so every deleted row is committed or
    // rolled back together.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<PreviewPackEntity[]> observeCategoryPreviews() {
    // The subquery picks the categoryName on the CategoryPacksEntity row with the highest
    // position. The outer query then returns the title and imageUrl of each pack linked to that
    // category, in ascending position. For example, link rows (X, 1) and (Y, 5) select category Y.
    // Without wildcards, LIKE compares by ASCII-case-insensitive equality, but a % or _ inside a
    // name acts as a wildcard.
    final String _sql = "SELECT PackEntity.title, PackEntity.imageUrl FROM PackEntity INNER JOIN CategoryPacksEntity on PackEntity.samplePack=CategoryPacksEntity.samplePack WHERE CategoryPacksEntity.categoryName LIKE (SELECT categoryName FROM CategoryPacksEntity ORDER BY position DESC LIMIT 1) ORDER BY CategoryPacksEntity.position;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing reaches the database until a subscriber runs call(). Each subscription runs the
    // query again and emits one array, which may be empty.
    return androidx.room.RxRoom.createSingle(new Callable<PreviewPackEntity[]>() {
      @Override
      @NonNull
      public PreviewPackEntity[] call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final PreviewPackEntity[] _result = new PreviewPackEntity[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final PreviewPackEntity _item;
            final String _tmpTitle;
            // Columns are read by fixed position because the SELECT lists exactly title, then
            // imageUrl. Changing that order requires changing these indexes.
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

      // The pooled query stays held for as long as this Callable lives, so every subscription can
      // reuse it. It returns to the pool only when the Callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PackEntity getBySamplePack(final String samplePack) {
    // Returns the first matching row, or null when none exists. A null argument binds NULL, which
    // matches no row under =, so it also yields null.
    final String _sql = "SELECT * FROM PackEntity WHERE samplepack=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (samplePack == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, samplePack);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSamplePack = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "samplePack");
      final int _cursorIndexOfGenre = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfPackUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packUrl");
      final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLockType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockType");
      final int _cursorIndexOfBpm = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfPreviewUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
      final int _cursorIndexOfAcademyHintShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "academyHintShown");
      final PackEntity _result;
      // Only the first row is mapped, and any further matches are ignored.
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
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // A conflicting row is replaced, so the stored academyHintShown is overwritten with this
      // entity's value.
      insertReplaceAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertIgnoreAll(final List<PackEntity> models) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Every entity is inserted inside one transaction, and conflicting rows are skipped. For
      // example, inserting A and B when A already exists adds only B and leaves A's stored flag
      // untouched.
      insertIgnoreAdapter.insert(models);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<Boolean> observeAcademyHintShown(final String packId) {
    // Emits the stored flag for packId. The Single fails with EmptyResultSetException instead of
    // emitting when no row matches or the column is NULL, so subscribers must handle an error for
    // unknown packs.
    final String _sql = "SELECT academyHintShown FROM PackEntity WHERE samplePack=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packId);
    }
    return androidx.room.RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            // Reading into an Integer keeps NULL distinct from 0, so a NULL flag becomes an error
            // rather than false.
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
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
  public Single<List<PackEntity>> observeByCategory(final String category) {
    // Matches categoryName with exact =, unlike the LIKE in observeCategoryPreviews. Packs come in
    // ascending position, and a pack linked twice to the same category appears twice, once per
    // join row.
    final String _sql = "SELECT PackEntity.* FROM PackEntity INNER JOIN CategoryPacksEntity ON CategoryPacksEntity.samplePack = PackEntity.samplePack WHERE CategoryPacksEntity.categoryName=? ORDER BY CategoryPacksEntity.position;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    return androidx.room.RxRoom.createSingle(new Callable<List<PackEntity>>() {
      @Override
      public List<PackEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          // Because the SELECT is PackEntity.*, the columns are found by name rather than by
          // position.
          final int _cursorIndexOfSamplePack = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "samplePack");
          final int _cursorIndexOfGenre = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfPackUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packUrl");
          final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLockType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockType");
          final int _cursorIndexOfBpm = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfPreviewUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
          final int _cursorIndexOfAcademyHintShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "academyHintShown");
          // The capacity is only a sizing hint. An unknown category yields an empty list rather
          // than an error.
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
