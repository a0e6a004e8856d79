package org.nordatra.analytics.data.bd;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room's implementation of AnalyticsEventDao: add aborts on an id already stored, remove deletes by id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalyticsEventDao_Impl extends AnalyticsEventDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AnalyticsEventDpo> __insertionAdapterOfAnalyticsEventDpo;

    private final EntityDeletionOrUpdateAdapter<AnalyticsEventDpo> __deletionAdapterOfAnalyticsEventDpo;

    public AnalyticsEventDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAnalyticsEventDpo = new EntityInsertionAdapter<AnalyticsEventDpo>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR ABORT INTO `AnalyticsEventDpo` (`action`,`sessionNumber`,`isUnique`,`timestamp`,`appVersion`,`addJson`,`deviceType`,`id`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AnalyticsEventDpo entity) {
                statement.bindString(1, entity.getAction());
                statement.bindString(2, entity.getSessionNumber());
                statement.bindLong(3, entity.isUnique() ? 1 : 0);
                statement.bindLong(4, entity.getTimestamp());
                statement.bindString(5, entity.getAppVersion());
                statement.bindString(6, entity.getAddJson());
                statement.bindString(7, entity.getDeviceType());
                statement.bindString(8, entity.getId());
            }
        };
        this.__deletionAdapterOfAnalyticsEventDpo = new EntityDeletionOrUpdateAdapter<AnalyticsEventDpo>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "DELETE FROM `AnalyticsEventDpo` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AnalyticsEventDpo entity) {
                statement.bindString(1, entity.getId());
            }
        };
    }

    @Override
    public void add(final AnalyticsEventDpo analyticsEvent) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAnalyticsEventDpo.insert(analyticsEvent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void remove(final List<AnalyticsEventDpo> analyticsEvents) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfAnalyticsEventDpo.handleMultiple(analyticsEvents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AnalyticsEventDpo> get() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM analyticseventdpo", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
            final int _cursorIndexOfSessionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionNumber");
            final int _cursorIndexOfIsUnique = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnique");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
            final int _cursorIndexOfAddJson = CursorUtil.getColumnIndexOrThrow(_cursor, "addJson");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<AnalyticsEventDpo> _result = new ArrayList<AnalyticsEventDpo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new AnalyticsEventDpo(
                        _cursor.getString(_cursorIndexOfAction),
                        _cursor.getString(_cursorIndexOfSessionNumber),
                        _cursor.getInt(_cursorIndexOfIsUnique) != 0,
                        _cursor.getLong(_cursorIndexOfTimestamp),
                        _cursor.getString(_cursorIndexOfAppVersion),
                        _cursor.getString(_cursorIndexOfAddJson),
                        _cursor.getString(_cursorIndexOfDeviceType),
                        _cursor.getString(_cursorIndexOfId)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
