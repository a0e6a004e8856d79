/*
 * Stores per-child place usage rows in a Room database and reads them back by child id and period
 * in days. Each batch write runs inside a single transaction through CoroutinesRoom.execute, so an
 * exception part-way rolls back every row in that batch. update runs the interface's default logic
 * inside withTransaction, so the DAO calls that logic makes share one transaction. get returns a
 * one-time snapshot, while observe returns a Flow that re-runs its query after the table changes.
 * The adapters and the delete-all statement are built once in the constructor and reused on every
 * call.
 */
package org.nordatra.appusage.parent.data.places;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PlaceUsageDaoImpl implements PlaceUsageDao {
  /**
   * Every statement, transaction and adapter below is bound to this database.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<PlaceUsageEntity> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<PlaceUsageEntity> deleteAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public PlaceUsageDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<PlaceUsageEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a conflicting insert remove the old row and write the new one, so set
        // acts as an upsert instead of failing.
        return "INSERT OR REPLACE INTO `PlaceUsageEntity` (`placeId`,`placeName`,`usageSeconds`,`childId`,`periodDays`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlaceUsageEntity entity) {
        // Bind positions 1 to 5 must follow the column order in the INSERT text. bindString does
        // not accept null, so placeName and childId must be set.
        statement.bindLong(1, entity.getPlaceId());
        statement.bindString(2, entity.getPlaceName());
        statement.bindLong(3, entity.getUsageSeconds());
        statement.bindString(4, entity.getChildId());
        statement.bindLong(5, entity.getPeriodDays());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PlaceUsageEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are matched only on placeId, childId and periodDays. An entity with a stale
        // placeName or usageSeconds still deletes its row.
        return "DELETE FROM `PlaceUsageEntity` WHERE `placeId` = ? AND `childId` = ? AND `periodDays` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlaceUsageEntity entity) {
        statement.bindLong(1, entity.getPlaceId());
        statement.bindString(2, entity.getChildId());
        statement.bindLong(3, entity.getPeriodDays());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // This statement takes no arguments, so one compiled instance is shared and handed out
        // through acquire and release.
        final String _query = "DELETE FROM PlaceUsageEntity";
        return _query;
      }
    };
  }

  // Delegates to the interface's default update implementation.
  private Object updateDefault(final String childId, final int periodDays, final List placeUsages,
      final Continuation $completion) {
    // Passing this instance means any DAO calls made by the default body reach the overrides in
    // this class.
    return PlaceUsageDao.DefaultImpls.update(this, childId, periodDays, placeUsages, $completion);
  }

  @Override
  public Object set(final List<PlaceUsageEntity> entities, final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the callable as a write transaction rather than a plain read.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Opening the transaction before the insert makes the whole list commit together. If the
        // second of three rows throws, setTransactionSuccessful is skipped, endTransaction rolls
        // back, and none of the three rows is stored.
        database.beginTransaction();
        try {
          insertAdapter.insert(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final String childId, final int periodDays, final List<PlaceUsageEntity> placeUsages,
      final Continuation<? super Unit> $completion) {
    // withTransaction wraps the suspending default body, so its separate reads and writes commit
    // or roll back as one unit. The transactions opened inside set and delete join it rather than
    // committing alone.
    return RoomDatabaseKt.withTransaction(database, (__cont) -> updateDefault(childId, periodDays, placeUsages, __cont), $completion);
  }

  @Override
  public Object delete(final List<PlaceUsageEntity> entities, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per entity. An entity with no matching row affects
          // zero rows and raises no error.
          deleteAdapter.handleMultiple(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins and released in the outer
        // finally, so it returns to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final String childId, final int periodDays,
      final Continuation<? super List<PlaceUsageEntity>> $completion) {
    final String _sql = "SELECT * FROM PlaceUsageEntity WHERE childId = ? AND periodDays = ?";
    // This reserves two bind arguments. The query is used once and is released after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, childId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, periodDays);
    // With the signal, cancelling the calling coroutine can abort a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PlaceUsageEntity>>() {
      @Override
      @NonNull
      public List<PlaceUsageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name, so the column order of SELECT * does not
          // matter. A missing column throws instead of returning -1.
          final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
          final int _cursorIndexOfPlaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "placeName");
          final int _cursorIndexOfUsageSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "usageSeconds");
          final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
          final int _cursorIndexOfPeriodDays = CursorUtil.getColumnIndexOrThrow(_cursor, "periodDays");
          // getCount presizes the list. A query with no matches returns an empty list, never null.
          final List<PlaceUsageEntity> _result = new ArrayList<PlaceUsageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PlaceUsageEntity _item;
            final long _tmpPlaceId;
            _tmpPlaceId = _cursor.getLong(_cursorIndexOfPlaceId);
            final String _tmpPlaceName;
            _tmpPlaceName = _cursor.getString(_cursorIndexOfPlaceName);
            final int _tmpUsageSeconds;
            _tmpUsageSeconds = _cursor.getInt(_cursorIndexOfUsageSeconds);
            final String _tmpChildId;
            _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
            final int _tmpPeriodDays;
            _tmpPeriodDays = _cursor.getInt(_cursorIndexOfPeriodDays);
            _item = new PlaceUsageEntity(_tmpPlaceId,_tmpPlaceName,_tmpUsageSeconds,_tmpChildId,_tmpPeriodDays);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released here because get runs its query exactly once.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<PlaceUsageEntity>> observe(final String childId, final int periodDays) {
    // Results come back with the highest usage first, for example 300, then 120, then 45 seconds.
    // get has no ORDER BY, so its row order is unspecified.
    final String _sql = "SELECT * FROM PlaceUsageEntity WHERE childId = ? AND periodDays = ? ORDER BY usageSeconds DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, childId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, periodDays);
    // The table list tells Room which invalidations re-run the callable. Any write to
    // PlaceUsageEntity, even to another child's rows, produces a fresh emission.
    return CoroutinesRoom.createFlow(database, false, new String[] {"PlaceUsageEntity"}, new Callable<List<PlaceUsageEntity>>() {
      @Override
      @NonNull
      public List<PlaceUsageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
          final int _cursorIndexOfPlaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "placeName");
          final int _cursorIndexOfUsageSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "usageSeconds");
          final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
          final int _cursorIndexOfPeriodDays = CursorUtil.getColumnIndexOrThrow(_cursor, "periodDays");
          final List<PlaceUsageEntity> _result = new ArrayList<PlaceUsageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PlaceUsageEntity _item;
            final long _tmpPlaceId;
            _tmpPlaceId = _cursor.getLong(_cursorIndexOfPlaceId);
            final String _tmpPlaceName;
            _tmpPlaceName = _cursor.getString(_cursorIndexOfPlaceName);
            final int _tmpUsageSeconds;
            _tmpUsageSeconds = _cursor.getInt(_cursorIndexOfUsageSeconds);
            final String _tmpChildId;
            _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
            final int _tmpPeriodDays;
            _tmpPeriodDays = _cursor.getInt(_cursorIndexOfPeriodDays);
            _item = new PlaceUsageEntity(_tmpPlaceId,_tmpPlaceName,_tmpUsageSeconds,_tmpChildId,_tmpPeriodDays);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The bound statement must stay alive because each
          // invalidation runs the same query again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable object is finalized, after the Flow no
        // longer holds it.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a primitive or a String.
    return Collections.emptyList();
  }
}
