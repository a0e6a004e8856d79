/*
 * Keeps CategoryEntity rows, each with an id, name, childId and color, grouped by child. The
 * writes set, delete and deleteAll run through CoroutinesRoom.execute and wrap their adapter or
 * statement call in begin, setTransactionSuccessful and end, so a throw rolls back the whole
 * batch. get reads every row for one childId into a list. update hands the interface's default
 * logic to withTransaction so that its steps share one transaction. Inserts use OR IGNORE, while
 * deletes match on id together with childId.
 */
package org.nordatra.appusage.parent.data.categories.storage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CategoryDaoImpl implements CategoryDao {
    private final RoomDatabase database;
    /**
     * Used by set(). It takes the whole list and runs the prepared INSERT once for each entity.
     */
    private final EntityInsertionAdapter<CategoryEntity> insertionAdapter;
    /**
     * Used by delete(). Only id and childId decide which row is removed; name and color are not
     * compared.
     */
    private final EntityDeletionOrUpdateAdapter<CategoryEntity> deletionAdapter;
    /**
     * Compiled once and shared by deleteAll(). Each acquire must be paired with a release.
     */
    private final SharedSQLiteStatement clearStatement;

    public CategoryDaoImpl(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CategoryEntity>(database) {
            @Override // EntityInsertionAdapter
            @NonNull
            protected String createQuery() {
                // OR IGNORE lets set() store a whole list of categories without failing on rows
                // that clash on a unique key; the row already stored is kept.
                return "INSERT OR IGNORE INTO `CategoryEntity` (`id`,`name`,`childId`,`color`) VALUES (?,?,?,?)";
            }

            @Override // EntityInsertionAdapter
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull CategoryEntity entity) {
                // The indices follow the placeholder order in the query above: id, name, childId,
                // color.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getName());
                statement.bindString(3, entity.getChildId());
                statement.bindString(4, entity.getColor());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CategoryEntity>(database) {
            @Override // EntityDeletionAdapter
            @NonNull
            protected String createQuery() {
                // An entity with id 3 and childId "a" removes only the row that has both values. A
                // row with id 3 under childId "b" is left in place.
                return "DELETE FROM `CategoryEntity` WHERE `id` = ? AND `childId` = ?";
            }

            @Override // EntityDeletionAdapter
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull CategoryEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getChildId());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override // SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "DELETE FROM CategoryEntity";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Empty because the columns hold only long and String values, and neither needs a type
        // converter.
        return Collections.emptyList();
    }

    // Runs the interface's default update, called inside a transaction by update().
    private Object updateInternal(final String childId, final List<CategoryEntity> list, Continuation<? super Unit> continuation) {
        return CategoryDao.DefaultImpls.update(this, childId, list, continuation);
    }

    @Override
    public Object delete(final List<CategoryEntity> list, final Continuation<? super Unit> continuation) {
        // true runs the callable on Room's transaction executor. The begin and end pair below
        // makes the whole list one unit of work.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() {
                CategoryDaoImpl.this.database.beginTransaction();
                try {
                    // Deletes each entity in turn. An empty list runs no delete and still commits.
                    CategoryDaoImpl.this.deletionAdapter.handleMultiple(list);
                    CategoryDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() {
                // The statement is acquired outside the transaction and released in the outer
                // finally, so it comes back even if the delete throws.
                SupportSQLiteStatement statement = CategoryDaoImpl.this.clearStatement.acquire();
                try {
                    CategoryDaoImpl.this.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        CategoryDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        CategoryDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    CategoryDaoImpl.this.clearStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override // org.nordatra.appusage.parent.data.categories.storage.CategoryDao
    public Object get(String childId, Continuation<? super List<CategoryEntity>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CategoryEntity WHERE childId = ?", 1);
        query.bindString(1, childId);
        // This read needs no transaction. The cancellation signal lets a cancelled coroutine stop
        // the query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<CategoryEntity>>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public List<CategoryEntity> call() {
                Cursor cursor = DBUtil.query(CategoryDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int childIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "childId");
                    int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    // The list is sized from getCount so it never has to grow. A child with no
                    // categories gets an empty list, not null.
                    List<CategoryEntity> arrayList = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext reads every matching
                    // row in the order the database returns them.
                    while (cursor.moveToNext()) {
                        arrayList.add(new CategoryEntity(cursor.getLong(idIndex), cursor.getString(nameIndex), cursor.getString(childIdIndex), cursor.getString(colorIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // The query acquired in get() before the callable is returned to Room's pool
                    // here, after the cursor is closed.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object set(final List<CategoryEntity> list, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() {
                CategoryDaoImpl.this.database.beginTransaction();
                try {
                    // All entities in the list are inserted in one transaction, so an error on one
                    // rolls back the inserts made earlier in the same call.
                    CategoryDaoImpl.this.insertionAdapter.insert(list);
                    CategoryDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // org.nordatra.appusage.parent.data.categories.storage.CategoryDao
    public Object update(final String childId, final List<CategoryEntity> list, Continuation<? super Unit> continuation) {
        // withTransaction spans the whole body of the default update, so every DAO call it makes
        // commits or rolls back together.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> updateInternal(childId, list, transactionContinuation), continuation);
    }
}
