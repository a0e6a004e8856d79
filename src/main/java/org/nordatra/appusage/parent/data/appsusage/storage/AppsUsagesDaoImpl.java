/*
 * Keeps per-child app usage rows in the SQLite table AppWithUsageEntity and reads them back
 * through Room, all through the one RoomDatabase passed to the constructor. Writes run inside a
 * transaction on Room's coroutine executor. They use an insert-or-replace adapter, a delete
 * adapter that matches id, childId and periodDays, and a shared statement that empties the table.
 * Reads bind their arguments into a pooled RoomSQLiteQuery, walk the cursor and convert each row
 * into an AppWithUsageEntity with the same column-by-column mapping, and observe wraps that read
 * in a Flow that runs again whenever the table changes. setExcluded, update and updateBlocked hand
 * off to the interface's default bodies inside withTransaction, so everything those bodies do
 * commits or rolls back as one unit.
 */
package org.nordatra.appusage.parent.data.appsusage.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.StringUtil;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Each suspending method returns Object because it takes a Continuation: the value is either the
 * finished result or the coroutine suspension marker, which the Kotlin caller turns into the
 * declared type.
 */
public final class AppsUsagesDaoImpl implements AppsUsagesDao {
   /**
    * Shared by every adapter, statement and query below, so all reads and writes of this DAO go
    * through the same database, its transactions and its invalidation tracking.
    */
   private final RoomDatabase __db;

   /**
    * Holds the INSERT statement and the field binding for one entity, so set reuses one compiled
    * statement for a whole list instead of building SQL per row.
    */
   private final EntityInsertionAdapter<AppWithUsageEntity> __insertionAdapterOfAppWithUsageEntity;

   /**
    * Deletes rows that match an entity's id, childId and periodDays. Other fields of the passed
    * entity play no part in which row goes.
    */
   private final EntityDeletionOrUpdateAdapter<AppWithUsageEntity> __deletionAdapterOfAppWithUsageEntity;

   /**
    * Reused statement that clears the whole table. It is acquired and released around each call so
    * concurrent callers do not share a statement while it is executing.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   /**
    * Only builds the adapter and statement objects here. The SQL text they return from createQuery
    * is compiled when a statement is first acquired, not during construction.
    */
   public AppsUsagesDaoImpl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfAppWithUsageEntity = new EntityInsertionAdapter<AppWithUsageEntity>(__db) {
         @Override
         @NonNull
         protected String createQuery() {
            // OR REPLACE means a row that collides on a uniqueness constraint is replaced, not
            // rejected, so set works as an upsert. The fifteen column names here fix the order of
            // the fifteen bind indexes below.
            return "INSERT OR REPLACE INTO `AppWithUsageEntity` (`id`,`storeId`,`iconUrl`,`name`,`categoryId`,`isBlocked`,`usedMinutes`,`usageShare`,`installationState`,`periodDays`,`childId`,`isExcludedFromPhoneBlock`,`canBlock`,`ageRate`,`ageColor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(@NonNull final SupportSQLiteStatement statement,
             @NonNull final AppWithUsageEntity entity) {
            // Bind indexes are 1-based and must follow the column list exactly: index 1 is id, 2
            // storeId and so on up to 15 ageColor. A shifted index silently writes a value into
            // the wrong column.
            statement.bindLong(1, entity.getId());
            statement.bindString(2, entity.getStoreId());
            statement.bindString(3, entity.getIconUrl());
            statement.bindString(4, entity.getName());
            statement.bindLong(5, entity.getCategoryId());
            // SQLite has no boolean type, so flags are stored as 1 or 0. The readers below turn
            // any nonzero integer back into true.
            final int _isBlockedValue = entity.isBlocked() ? 1 : 0;
            statement.bindLong(6, _isBlockedValue);
            statement.bindLong(7, entity.getUsedMinutes());
            // The float usageShare is widened to double for binding. The readers call getFloat, so
            // a value such as 0.25 round-trips unchanged.
            statement.bindDouble(8, entity.getUsageShare());
            statement.bindString(9, entity.getInstallationState());
            statement.bindLong(10, entity.getPeriodDays());
            statement.bindString(11, entity.getChildId());
            final int _isExcludedValue = entity.isExcludedFromPhoneBlock() ? 1 : 0;
            statement.bindLong(12, _isExcludedValue);
            // canBlock has a get-style accessor while the other two flags use is-style ones, but
            // all three are stored the same way as 1 or 0.
            final int _canBlockValue = entity.getCanBlock() ? 1 : 0;
            statement.bindLong(13, _canBlockValue);
            // ageRate is a nullable Integer. A missing value becomes SQL NULL, and a present one
            // is unboxed and bound as a long. Only this field and ageColor have a NULL path.
            if (entity.getAgeRate() == null) {
              statement.bindNull(14);
            } else {
              statement.bindLong(14, entity.getAgeRate());
            }
            // ageColor is the second nullable field. It is written as NULL when absent, so readers
            // must check isNull before reading it.
            if (entity.getAgeColor() == null) {
              statement.bindNull(15);
            } else {
              statement.bindString(15, entity.getAgeColor());
            }
         }
      };
      this.__deletionAdapterOfAppWithUsageEntity = new EntityDeletionOrUpdateAdapter<AppWithUsageEntity>(__db) {
         @Override
         @NonNull
         protected String createQuery() {
            // All three conditions must hold. For example, an entity with id 7, childId "a" and
            // periodDays 30 leaves the row with id 7, childId "a" and periodDays 7 in place.
            return "DELETE FROM `AppWithUsageEntity` WHERE `id` = ? AND `childId` = ? AND `periodDays` = ?";
         }

         @Override
         protected void bind(@NonNull final SupportSQLiteStatement statement,
             @NonNull final AppWithUsageEntity entity) {
            // The order follows the three placeholders in the WHERE clause: id, then childId, then
            // periodDays.
            statement.bindLong(1, entity.getId());
            statement.bindString(2, entity.getChildId());
            statement.bindLong(3, entity.getPeriodDays());
          }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
        @Override
        @NonNull
        public String createQuery() {
          // No WHERE clause, so rows of every child and every period are removed.
          final String _query = "DELETE FROM AppWithUsageEntity";
          return _query;
        }
      };
   }

   /**
    * Empty because every column maps straight onto a SQLite type (long, string, double or integer
    * flag), so no type converter has to be registered for this DAO.
    */
   @NonNull
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   // Bodies of the transactional operations live in the interface's default implementations.
   private Object setExcludedInternal(String childId, Set incomings, Continuation continuation) {
     // Passes this DAO as the receiver, so the interface's default body works through this same
     // instance. The continuation comes from the withTransaction block, so that work runs inside
     // the open transaction.
     return AppsUsagesDao.DefaultImpls.setExcluded(this, childId, incomings, continuation);
   }

   /**
    * Forwards to the default update body with the child, the period and the new list. It is called
    * only from update, inside withTransaction.
    */
   private Object updateInternal(String childId, int period, List apps, Continuation continuation) {
     return AppsUsagesDao.DefaultImpls.update(this, childId, period, apps, continuation);
   }

   /**
    * Forwards to the default updateBlocked body for one app and child. It is called only from
    * updateBlocked, inside withTransaction.
    */
   private Object updateBlockedInternal(long appId, String childId, boolean blocked, Continuation continuation) {
     return AppsUsagesDao.DefaultImpls.updateBlocked(this, appId, childId, blocked, continuation);
   }

   /**
    * Removes every listed entity in a single transaction, so either all matching rows go or, if
    * one delete throws, none do. An entity with no matching row removes nothing. An empty list
    * commits an empty transaction.
    */
   @Override
   public Object delete(final List<AppWithUsageEntity> entities,
       final Continuation<? super Unit> completion) {
     // The true flag asks CoroutinesRoom to run the callable on Room's transaction executor, off
     // the caller's thread.
     return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
        @Override
        @NonNull
        public Unit call() {
          // setTransactionSuccessful is reached only when handleMultiple returns normally. If it
          // throws, endTransaction in the finally block rolls back every delete made so far.
          __db.beginTransaction();
          try {
            __deletionAdapterOfAppWithUsageEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        }
      }, completion);
   }

   @Override
   public Object deleteAll(final Continuation<? super Unit> completion) {
     // Also runs on the transaction executor, like the other writes.
     return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
        @Override
        @NonNull
        public Unit call() {
          // The statement is taken from the shared holder before the transaction starts and handed
          // back in the outer finally, so it returns to the holder even when the delete or the
          // commit throws.
          final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
          try {
            __db.beginTransaction();
            try {
              // executeUpdateDelete returns the number of removed rows, which is not used here.
              // The method yields Unit whatever that count is.
              _stmt.executeUpdateDelete();
              __db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              // The inner finally ends the transaction before the outer one releases the
              // statement, so the statement is never handed back while its transaction is still
              // open.
              __db.endTransaction();
            }
          } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
          }
        }
      }, completion);
   }

   /**
    * Reads every row of the table, across all children and periods, as one snapshot list.
    */
   @Override
   public Object getAll(final Continuation<? super List<AppWithUsageEntity>> completion) {
     final String _sql = "SELECT * FROM AppWithUsageEntity";
     // Acquired from Room's query pool with zero arguments. The finally block below releases it
     // back once the rows are read.
     final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
     // CoroutinesRoom.execute receives this signal and ties it to the calling coroutine's
     // cancellation.
     final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
     // The false flag means this read runs on Room's query executor without opening a transaction.
     return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppWithUsageEntity>>() {
        @Override
        @NonNull
        public List<AppWithUsageEntity> call() {
          // The false argument reads the cursor directly, without copying it into memory first.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column positions are looked up by name once, before the loop. If a column is
            // missing, this call throws instead of each row reading a wrong index.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
            final int _cursorIndexOfUsedMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "usedMinutes");
            final int _cursorIndexOfUsageShare = CursorUtil.getColumnIndexOrThrow(_cursor, "usageShare");
            final int _cursorIndexOfInstallationState = CursorUtil.getColumnIndexOrThrow(_cursor, "installationState");
            final int _cursorIndexOfPeriodDays = CursorUtil.getColumnIndexOrThrow(_cursor, "periodDays");
            final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
            final int _cursorIndexOfIsExcludedFromPhoneBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "isExcludedFromPhoneBlock");
            final int _cursorIndexOfCanBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "canBlock");
            final int _cursorIndexOfAgeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRate");
            final int _cursorIndexOfAgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ageColor");
            // Sized from the row count so the list does not grow while rows are added. An empty
            // table gives an empty list, never null.
            final List<AppWithUsageEntity> _result = new ArrayList<AppWithUsageEntity>(_cursor.getCount());
            // moveToNext starts before the first row and returns false after the last one, so
            // every row is visited exactly once.
            while (_cursor.moveToNext()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpStoreId;
              _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
              final String _tmpIconUrl;
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final long _tmpCategoryId;
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              final boolean _tmpIsBlocked;
              final int _isBlockedValue;
              _isBlockedValue = _cursor.getInt(_cursorIndexOfIsBlocked);
              // Any nonzero stored value counts as true, matching the 1 or 0 written by the
              // insertion adapter.
              _tmpIsBlocked = _isBlockedValue != 0;
              final int _tmpUsedMinutes;
              _tmpUsedMinutes = _cursor.getInt(_cursorIndexOfUsedMinutes);
              final float _tmpUsageShare;
              // getFloat narrows the stored double back to the float that the entity field holds.
              _tmpUsageShare = _cursor.getFloat(_cursorIndexOfUsageShare);
              final String _tmpInstallationState;
              _tmpInstallationState = _cursor.getString(_cursorIndexOfInstallationState);
              final int _tmpPeriodDays;
              _tmpPeriodDays = _cursor.getInt(_cursorIndexOfPeriodDays);
              final String _tmpChildId;
              _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
              final boolean _tmpIsExcludedFromPhoneBlock;
              final int _isExcludedValue;
              _isExcludedValue = _cursor.getInt(_cursorIndexOfIsExcludedFromPhoneBlock);
              _tmpIsExcludedFromPhoneBlock = _isExcludedValue != 0;
              final boolean _tmpCanBlock;
              final int _canBlockValue;
              _canBlockValue = _cursor.getInt(_cursorIndexOfCanBlock);
              _tmpCanBlock = _canBlockValue != 0;
              final Integer _tmpAgeRate;
              // A NULL column read with getInt gives 0, so isNull is checked first to keep an
              // absent ageRate as null instead of turning it into 0.
              if (_cursor.isNull(_cursorIndexOfAgeRate)) {
                _tmpAgeRate = null;
              } else {
                _tmpAgeRate = _cursor.getInt(_cursorIndexOfAgeRate);
              }
              final String _tmpAgeColor;
              // The same NULL check keeps a missing ageColor as null.
              if (_cursor.isNull(_cursorIndexOfAgeColor)) {
                _tmpAgeColor = null;
              } else {
                _tmpAgeColor = _cursor.getString(_cursorIndexOfAgeColor);
              }
              // Arguments are positional and must stay in the same order as the entity
              // constructor. Swapping two values of the same type, such as usedMinutes and
              // periodDays, would compile but fill the wrong fields.
              _result.add(new AppWithUsageEntity(_tmpId,_tmpStoreId,_tmpIconUrl,_tmpName,_tmpCategoryId,_tmpIsBlocked,_tmpUsedMinutes,_tmpUsageShare,_tmpInstallationState,_tmpPeriodDays,_tmpChildId,_tmpIsExcludedFromPhoneBlock,_tmpCanBlock,_tmpAgeRate,_tmpAgeColor));
            }
            return _result;
          } finally {
            // Closing the cursor and releasing the statement sit in finally, so both happen even
            // when a column lookup or a read throws.
            _cursor.close();
            _statement.release();
          }
        }
      }, completion);
   }

   /**
    * Returns the rows of one child whose isExcludedFromPhoneBlock flag is stored as 1, across
    * every periodDays value.
    */
   @Override
   public Object getExcluded(final String childId, final Continuation<? super List<AppWithUsageEntity>> completion) {
     // The flag is compared with 1, the value the insertion adapter writes for true.
     final String _sql = "SELECT * FROM AppWithUsageEntity WHERE isExcludedFromPhoneBlock = 1 AND childId = ?";
     final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
     int _argIndex = 1;
     // The child id fills the only placeholder, at index 1.
     _statement.bindString(_argIndex, childId);
     final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
     return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppWithUsageEntity>>() {
        @Override
        @NonNull
        public List<AppWithUsageEntity> call() {
          // Same cursor walk as getAll: look up the column indexes once, then map each row.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
            final int _cursorIndexOfUsedMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "usedMinutes");
            final int _cursorIndexOfUsageShare = CursorUtil.getColumnIndexOrThrow(_cursor, "usageShare");
            final int _cursorIndexOfInstallationState = CursorUtil.getColumnIndexOrThrow(_cursor, "installationState");
            final int _cursorIndexOfPeriodDays = CursorUtil.getColumnIndexOrThrow(_cursor, "periodDays");
            final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
            final int _cursorIndexOfIsExcludedFromPhoneBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "isExcludedFromPhoneBlock");
            final int _cursorIndexOfCanBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "canBlock");
            final int _cursorIndexOfAgeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRate");
            final int _cursorIndexOfAgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ageColor");
            final List<AppWithUsageEntity> _result = new ArrayList<AppWithUsageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpStoreId;
              _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
              final String _tmpIconUrl;
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final long _tmpCategoryId;
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              final boolean _tmpIsBlocked;
              final int _isBlockedValue;
              _isBlockedValue = _cursor.getInt(_cursorIndexOfIsBlocked);
              // Nonzero means blocked.
              _tmpIsBlocked = _isBlockedValue != 0;
              final int _tmpUsedMinutes;
              _tmpUsedMinutes = _cursor.getInt(_cursorIndexOfUsedMinutes);
              final float _tmpUsageShare;
              _tmpUsageShare = _cursor.getFloat(_cursorIndexOfUsageShare);
              final String _tmpInstallationState;
              _tmpInstallationState = _cursor.getString(_cursorIndexOfInstallationState);
              final int _tmpPeriodDays;
              _tmpPeriodDays = _cursor.getInt(_cursorIndexOfPeriodDays);
              final String _tmpChildId;
              _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
              final boolean _tmpIsExcludedFromPhoneBlock;
              final int _isExcludedValue;
              _isExcludedValue = _cursor.getInt(_cursorIndexOfIsExcludedFromPhoneBlock);
              // This is always true for rows that came through this query, because the WHERE
              // clause already requires the flag to be 1.
              _tmpIsExcludedFromPhoneBlock = _isExcludedValue != 0;
              final boolean _tmpCanBlock;
              final int _canBlockValue;
              _canBlockValue = _cursor.getInt(_cursorIndexOfCanBlock);
              _tmpCanBlock = _canBlockValue != 0;
              final Integer _tmpAgeRate;
              // NULL stays null for ageRate, since getInt alone would give 0.
              if (_cursor.isNull(_cursorIndexOfAgeRate)) {
                _tmpAgeRate = null;
              } else {
                _tmpAgeRate = _cursor.getInt(_cursorIndexOfAgeRate);
              }
              final String _tmpAgeColor;
              if (_cursor.isNull(_cursorIndexOfAgeColor)) {
                _tmpAgeColor = null;
              } else {
                _tmpAgeColor = _cursor.getString(_cursorIndexOfAgeColor);
              }
              _result.add(new AppWithUsageEntity(_tmpId,_tmpStoreId,_tmpIconUrl,_tmpName,_tmpCategoryId,_tmpIsBlocked,_tmpUsedMinutes,_tmpUsageShare,_tmpInstallationState,_tmpPeriodDays,_tmpChildId,_tmpIsExcludedFromPhoneBlock,_tmpCanBlock,_tmpAgeRate,_tmpAgeColor));
            }
            // An empty list means the child has no excluded rows.
            return _result;
          } finally {
            // Cursor first, then the pooled query, both in finally.
            _cursor.close();
            _statement.release();
          }
        }
      }, completion);
   }

   /**
    * Returns the rows of one child whose id is in the given set, for any period, so one id can
    * yield several rows.
    */
   @Override
   public Object getForIds(final String childId, final Set<Long> ids,
       final Continuation<? super List<AppWithUsageEntity>> completion) {
     // The IN list needs one placeholder per id, so the SQL is built per call here instead of
     // being a fixed string.
     final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
     _stringBuilder.append("SELECT * FROM AppWithUsageEntity WHERE id IN (");
     final int _inputSize = ids.size();
     // For three ids this appends "?,?,?". For an empty set it appends nothing, which leaves "IN
     // ()", and SQLite matches no row against that.
     StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
     _stringBuilder.append(")");
     _stringBuilder.append(" AND childId = ");
     _stringBuilder.append("?");
     final String _sql = _stringBuilder.toString();
     // Ids take indexes 1 through the set size, and childId takes the one after. For ids {5, 9}
     // the SQL has three placeholders: 1 gets 5, 2 gets 9 and 3 gets the child id.
     final int _argCount = 1 + _inputSize;
     final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
     int _argIndex = 1;
     // Ids are bound in the set's iteration order. The order has no effect on the result because
     // IN tests membership only.
     for (long _item : ids) {
       _statement.bindLong(_argIndex, _item);
       _argIndex++;
     }
     // The index is set directly to the position after the last id, so childId lands on the final
     // placeholder even when the set is empty (index 1).
     _argIndex = 1 + _inputSize;
     _statement.bindString(_argIndex, childId);
     final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
     return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppWithUsageEntity>>() {
        @Override
        @NonNull
        public List<AppWithUsageEntity> call() {
          // Runs the query built above on the query executor.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
            final int _cursorIndexOfUsedMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "usedMinutes");
            final int _cursorIndexOfUsageShare = CursorUtil.getColumnIndexOrThrow(_cursor, "usageShare");
            final int _cursorIndexOfInstallationState = CursorUtil.getColumnIndexOrThrow(_cursor, "installationState");
            final int _cursorIndexOfPeriodDays = CursorUtil.getColumnIndexOrThrow(_cursor, "periodDays");
            final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
            final int _cursorIndexOfIsExcludedFromPhoneBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "isExcludedFromPhoneBlock");
            final int _cursorIndexOfCanBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "canBlock");
            final int _cursorIndexOfAgeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRate");
            final int _cursorIndexOfAgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ageColor");
            final List<AppWithUsageEntity> _result = new ArrayList<AppWithUsageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpStoreId;
              _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
              final String _tmpIconUrl;
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final long _tmpCategoryId;
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              final boolean _tmpIsBlocked;
              final int _isBlockedValue;
              _isBlockedValue = _cursor.getInt(_cursorIndexOfIsBlocked);
              // Nonzero means blocked.
              _tmpIsBlocked = _isBlockedValue != 0;
              final int _tmpUsedMinutes;
              _tmpUsedMinutes = _cursor.getInt(_cursorIndexOfUsedMinutes);
              final float _tmpUsageShare;
              _tmpUsageShare = _cursor.getFloat(_cursorIndexOfUsageShare);
              final String _tmpInstallationState;
              _tmpInstallationState = _cursor.getString(_cursorIndexOfInstallationState);
              final int _tmpPeriodDays;
              _tmpPeriodDays = _cursor.getInt(_cursorIndexOfPeriodDays);
              final String _tmpChildId;
              _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
              final boolean _tmpIsExcludedFromPhoneBlock;
              final int _isExcludedValue;
              _isExcludedValue = _cursor.getInt(_cursorIndexOfIsExcludedFromPhoneBlock);
              _tmpIsExcludedFromPhoneBlock = _isExcludedValue != 0;
              final boolean _tmpCanBlock;
              final int _canBlockValue;
              _canBlockValue = _cursor.getInt(_cursorIndexOfCanBlock);
              _tmpCanBlock = _canBlockValue != 0;
              final Integer _tmpAgeRate;
              // isNull keeps a missing ageRate as null.
              if (_cursor.isNull(_cursorIndexOfAgeRate)) {
                _tmpAgeRate = null;
              } else {
                _tmpAgeRate = _cursor.getInt(_cursorIndexOfAgeRate);
              }
              final String _tmpAgeColor;
              if (_cursor.isNull(_cursorIndexOfAgeColor)) {
                _tmpAgeColor = null;
              } else {
                _tmpAgeColor = _cursor.getString(_cursorIndexOfAgeColor);
              }
              _result.add(new AppWithUsageEntity(_tmpId,_tmpStoreId,_tmpIconUrl,_tmpName,_tmpCategoryId,_tmpIsBlocked,_tmpUsedMinutes,_tmpUsageShare,_tmpInstallationState,_tmpPeriodDays,_tmpChildId,_tmpIsExcludedFromPhoneBlock,_tmpCanBlock,_tmpAgeRate,_tmpAgeColor));
            }
            // The list can be shorter than the id set when some ids have no row for this child.
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, completion);
   }

   /**
    * Emits the rows for one child and period as a Flow. It queries once when collected and again
    * each time the table changes.
    */
   @Override
   public Flow<List<AppWithUsageEntity>> observe(final String childId, final int period) {
     final String _sql = "SELECT * FROM AppWithUsageEntity WHERE childId = ? AND periodDays = ?";
     // Both arguments are bound once here. Every re-run of the query reuses this same bound
     // statement.
     final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
     int _argIndex = 1;
     _statement.bindString(_argIndex, childId);
     _argIndex = 2;
     // The int period is bound as a long, which SQLite compares like the stored integer.
     _statement.bindLong(_argIndex, period);
     // The table list tells Room which table to watch. Any write to AppWithUsageEntity, from any
     // method of this DAO, invalidates it and triggers a fresh query and emission, even if this
     // child's rows did not change.
     return CoroutinesRoom.createFlow(__db, false, new String[] {"AppWithUsageEntity"}, new Callable<List<AppWithUsageEntity>>() {
        @Override
        @NonNull
        public List<AppWithUsageEntity> call() {
          // Called again on each invalidation, so each emission is a new list read through a new
          // cursor.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
            final int _cursorIndexOfUsedMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "usedMinutes");
            final int _cursorIndexOfUsageShare = CursorUtil.getColumnIndexOrThrow(_cursor, "usageShare");
            final int _cursorIndexOfInstallationState = CursorUtil.getColumnIndexOrThrow(_cursor, "installationState");
            final int _cursorIndexOfPeriodDays = CursorUtil.getColumnIndexOrThrow(_cursor, "periodDays");
            final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
            final int _cursorIndexOfIsExcludedFromPhoneBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "isExcludedFromPhoneBlock");
            final int _cursorIndexOfCanBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "canBlock");
            final int _cursorIndexOfAgeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRate");
            final int _cursorIndexOfAgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ageColor");
            final List<AppWithUsageEntity> _result = new ArrayList<AppWithUsageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpStoreId;
              _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
              final String _tmpIconUrl;
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final long _tmpCategoryId;
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              final boolean _tmpIsBlocked;
              final int _isBlockedValue;
              _isBlockedValue = _cursor.getInt(_cursorIndexOfIsBlocked);
              // Nonzero means blocked.
              _tmpIsBlocked = _isBlockedValue != 0;
              final int _tmpUsedMinutes;
              _tmpUsedMinutes = _cursor.getInt(_cursorIndexOfUsedMinutes);
              final float _tmpUsageShare;
              _tmpUsageShare = _cursor.getFloat(_cursorIndexOfUsageShare);
              final String _tmpInstallationState;
              _tmpInstallationState = _cursor.getString(_cursorIndexOfInstallationState);
              final int _tmpPeriodDays;
              _tmpPeriodDays = _cursor.getInt(_cursorIndexOfPeriodDays);
              final String _tmpChildId;
              _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
              final boolean _tmpIsExcludedFromPhoneBlock;
              final int _isExcludedValue;
              _isExcludedValue = _cursor.getInt(_cursorIndexOfIsExcludedFromPhoneBlock);
              _tmpIsExcludedFromPhoneBlock = _isExcludedValue != 0;
              final boolean _tmpCanBlock;
              final int _canBlockValue;
              _canBlockValue = _cursor.getInt(_cursorIndexOfCanBlock);
              _tmpCanBlock = _canBlockValue != 0;
              final Integer _tmpAgeRate;
              // isNull keeps a missing ageRate as null.
              if (_cursor.isNull(_cursorIndexOfAgeRate)) {
                _tmpAgeRate = null;
              } else {
                _tmpAgeRate = _cursor.getInt(_cursorIndexOfAgeRate);
              }
              final String _tmpAgeColor;
              if (_cursor.isNull(_cursorIndexOfAgeColor)) {
                _tmpAgeColor = null;
              } else {
                _tmpAgeColor = _cursor.getString(_cursorIndexOfAgeColor);
              }
              _result.add(new AppWithUsageEntity(_tmpId,_tmpStoreId,_tmpIconUrl,_tmpName,_tmpCategoryId,_tmpIsBlocked,_tmpUsedMinutes,_tmpUsageShare,_tmpInstallationState,_tmpPeriodDays,_tmpChildId,_tmpIsExcludedFromPhoneBlock,_tmpCanBlock,_tmpAgeRate,_tmpAgeColor));
            }
            // Each call returns a new list, so consumers can hold on to an earlier emission.
            return _result;
          } finally {
            // Only the cursor is closed here. The statement must stay open because later re-runs
            // of the flow reuse it.
            _cursor.close();
          }
        }

        // The pooled statement goes back to the pool only when this callable is finalized, that is
        // once nothing refers to the flow any more.
        @Override
        protected void finalize() {
          _statement.release();
        }
      });
   }

   /**
    * Writes the whole list in one transaction through the insert-or-replace adapter, so a batch
    * either lands completely or not at all. Rows that collide with existing ones are replaced.
    */
   @Override
   public Object set(final List<AppWithUsageEntity> usages, final Continuation<? super Unit> completion) {
     return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
        @Override
        @NonNull
        public Unit call() {
          __db.beginTransaction();
          try {
            // insert runs the compiled statement once per entity in list order. If the list holds
            // two entities that collide, the later one replaces the earlier.
            __insertionAdapterOfAppWithUsageEntity.insert(usages);
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        }
      }, completion);
   }

   /**
    * Returns every row for one app and child, one per periodDays value present, because the period
    * is left open in the filter. An empty list means the app has no rows for that child.
    */
   @Override
   public Object get(final long appId, final String childId, final Continuation<? super List<AppWithUsageEntity>> completion) {
     final String _sql = "SELECT * FROM AppWithUsageEntity WHERE id = ? AND childId = ?";
     final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
     int _argIndex = 1;
     // appId fills placeholder 1 and childId fills placeholder 2, in the same order as the WHERE
     // clause.
     _statement.bindLong(_argIndex, appId);
     _argIndex = 2;
     _statement.bindString(_argIndex, childId);
     final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
     return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppWithUsageEntity>>() {
        @Override
        @NonNull
        public List<AppWithUsageEntity> call() {
          // Runs the one-shot query on the query executor.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
            final int _cursorIndexOfUsedMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "usedMinutes");
            final int _cursorIndexOfUsageShare = CursorUtil.getColumnIndexOrThrow(_cursor, "usageShare");
            final int _cursorIndexOfInstallationState = CursorUtil.getColumnIndexOrThrow(_cursor, "installationState");
            final int _cursorIndexOfPeriodDays = CursorUtil.getColumnIndexOrThrow(_cursor, "periodDays");
            final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
            final int _cursorIndexOfIsExcludedFromPhoneBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "isExcludedFromPhoneBlock");
            final int _cursorIndexOfCanBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "canBlock");
            final int _cursorIndexOfAgeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRate");
            final int _cursorIndexOfAgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ageColor");
            final List<AppWithUsageEntity> _result = new ArrayList<AppWithUsageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpStoreId;
              _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
              final String _tmpIconUrl;
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final long _tmpCategoryId;
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              final boolean _tmpIsBlocked;
              final int _isBlockedValue;
              _isBlockedValue = _cursor.getInt(_cursorIndexOfIsBlocked);
              // Nonzero means blocked.
              _tmpIsBlocked = _isBlockedValue != 0;
              final int _tmpUsedMinutes;
              _tmpUsedMinutes = _cursor.getInt(_cursorIndexOfUsedMinutes);
              final float _tmpUsageShare;
              _tmpUsageShare = _cursor.getFloat(_cursorIndexOfUsageShare);
              final String _tmpInstallationState;
              _tmpInstallationState = _cursor.getString(_cursorIndexOfInstallationState);
              final int _tmpPeriodDays;
              _tmpPeriodDays = _cursor.getInt(_cursorIndexOfPeriodDays);
              final String _tmpChildId;
              _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
              final boolean _tmpIsExcludedFromPhoneBlock;
              final int _isExcludedValue;
              _isExcludedValue = _cursor.getInt(_cursorIndexOfIsExcludedFromPhoneBlock);
              _tmpIsExcludedFromPhoneBlock = _isExcludedValue != 0;
              final boolean _tmpCanBlock;
              final int _canBlockValue;
              _canBlockValue = _cursor.getInt(_cursorIndexOfCanBlock);
              _tmpCanBlock = _canBlockValue != 0;
              final Integer _tmpAgeRate;
              // isNull keeps a missing ageRate as null.
              if (_cursor.isNull(_cursorIndexOfAgeRate)) {
                _tmpAgeRate = null;
              } else {
                _tmpAgeRate = _cursor.getInt(_cursorIndexOfAgeRate);
              }
              final String _tmpAgeColor;
              if (_cursor.isNull(_cursorIndexOfAgeColor)) {
                _tmpAgeColor = null;
              } else {
                _tmpAgeColor = _cursor.getString(_cursorIndexOfAgeColor);
              }
              _result.add(new AppWithUsageEntity(_tmpId,_tmpStoreId,_tmpIconUrl,_tmpName,_tmpCategoryId,_tmpIsBlocked,_tmpUsedMinutes,_tmpUsageShare,_tmpInstallationState,_tmpPeriodDays,_tmpChildId,_tmpIsExcludedFromPhoneBlock,_tmpCanBlock,_tmpAgeRate,_tmpAgeColor));
            }
            return _result;
          } finally {
            // Both cursor and statement are released here because this read runs only once, unlike
            // the one in observe.
            _cursor.close();
            _statement.release();
          }
        }
      }, completion);
   }

   /**
    * One-shot version of observe: it uses the same SQL and bindings but returns a single list and
    * does not watch the table for changes.
    */
   @Override
   public Object get(final String childId, final int period,
       final Continuation<? super List<AppWithUsageEntity>> completion) {
     final String _sql = "SELECT * FROM AppWithUsageEntity WHERE childId = ? AND periodDays = ?";
     final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
     int _argIndex = 1;
     _statement.bindString(_argIndex, childId);
     _argIndex = 2;
     // The period is bound as a long at index 2, after the child id at index 1.
     _statement.bindLong(_argIndex, period);
     final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
     return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppWithUsageEntity>>() {
        @Override
        @NonNull
        public List<AppWithUsageEntity> call() {
          // The query and mapping below match observe's, so a change to either should be made in
          // both.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
            final int _cursorIndexOfUsedMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "usedMinutes");
            final int _cursorIndexOfUsageShare = CursorUtil.getColumnIndexOrThrow(_cursor, "usageShare");
            final int _cursorIndexOfInstallationState = CursorUtil.getColumnIndexOrThrow(_cursor, "installationState");
            final int _cursorIndexOfPeriodDays = CursorUtil.getColumnIndexOrThrow(_cursor, "periodDays");
            final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
            final int _cursorIndexOfIsExcludedFromPhoneBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "isExcludedFromPhoneBlock");
            final int _cursorIndexOfCanBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "canBlock");
            final int _cursorIndexOfAgeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRate");
            final int _cursorIndexOfAgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ageColor");
            final List<AppWithUsageEntity> _result = new ArrayList<AppWithUsageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpStoreId;
              _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
              final String _tmpIconUrl;
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final long _tmpCategoryId;
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              final boolean _tmpIsBlocked;
              final int _isBlockedValue;
              _isBlockedValue = _cursor.getInt(_cursorIndexOfIsBlocked);
              // Nonzero means blocked.
              _tmpIsBlocked = _isBlockedValue != 0;
              final int _tmpUsedMinutes;
              _tmpUsedMinutes = _cursor.getInt(_cursorIndexOfUsedMinutes);
              final float _tmpUsageShare;
              _tmpUsageShare = _cursor.getFloat(_cursorIndexOfUsageShare);
              final String _tmpInstallationState;
              _tmpInstallationState = _cursor.getString(_cursorIndexOfInstallationState);
              final int _tmpPeriodDays;
              _tmpPeriodDays = _cursor.getInt(_cursorIndexOfPeriodDays);
              final String _tmpChildId;
              _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
              final boolean _tmpIsExcludedFromPhoneBlock;
              final int _isExcludedValue;
              _isExcludedValue = _cursor.getInt(_cursorIndexOfIsExcludedFromPhoneBlock);
              _tmpIsExcludedFromPhoneBlock = _isExcludedValue != 0;
              final boolean _tmpCanBlock;
              final int _canBlockValue;
              _canBlockValue = _cursor.getInt(_cursorIndexOfCanBlock);
              _tmpCanBlock = _canBlockValue != 0;
              final Integer _tmpAgeRate;
              // isNull keeps a missing ageRate as null.
              if (_cursor.isNull(_cursorIndexOfAgeRate)) {
                _tmpAgeRate = null;
              } else {
                _tmpAgeRate = _cursor.getInt(_cursorIndexOfAgeRate);
              }
              final String _tmpAgeColor;
              if (_cursor.isNull(_cursorIndexOfAgeColor)) {
                _tmpAgeColor = null;
              } else {
                _tmpAgeColor = _cursor.getString(_cursorIndexOfAgeColor);
              }
              _result.add(new AppWithUsageEntity(_tmpId,_tmpStoreId,_tmpIconUrl,_tmpName,_tmpCategoryId,_tmpIsBlocked,_tmpUsedMinutes,_tmpUsageShare,_tmpInstallationState,_tmpPeriodDays,_tmpChildId,_tmpIsExcludedFromPhoneBlock,_tmpCanBlock,_tmpAgeRate,_tmpAgeColor));
            }
            // An empty list means nothing is stored for that child and period.
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, completion);
   }

   /**
    * Runs the default setExcluded body inside withTransaction, so all its reads and writes see one
    * consistent state and are committed together or rolled back together if it throws.
    */
   @Override
   public Object setExcluded(final String childId, final Set<Long> incomings,
       final Continuation<? super Unit> completion) {
    // The lambda receives the transaction's own continuation. The outer completion resumes the
    // caller only after the transaction has finished.
    return RoomDatabaseKt.withTransaction(__db, continuation -> AppsUsagesDaoImpl.this.setExcludedInternal(childId, incomings, continuation), completion);
   }

   /**
    * Replaces the stored state for one child and period through the default update body inside one
    * transaction, so other readers never see it half applied.
    */
   @Override
   public Object update(final String childId, final int period,
       final List<AppWithUsageEntity> apps, final Continuation<? super Unit> completion) {
    // The default body gets this DAO, so any DAO calls it makes join the transaction opened here.
    return RoomDatabaseKt.withTransaction(__db, continuation -> AppsUsagesDaoImpl.this.updateInternal(childId, period, apps, continuation), completion);
   }

   /**
    * Changes the blocked state for one app and child through the default body inside a
    * transaction. Any read-then-write in that body therefore sees no write from another
    * transaction in between.
    */
   @Override
   public Object updateBlocked(final long appId, final String childId, final boolean blocked,
       final Continuation<? super Unit> completion) {
    // As with the other two, the completion resumes the caller only after the transaction commits
    // or rolls back.
    return RoomDatabaseKt.withTransaction(__db, continuation -> AppsUsagesDaoImpl.this.updateBlockedInternal(appId, childId, blocked, continuation), completion);
   }
}
