package org.nordatra.experiments.impl.data.db;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room's implementation of ExperimentOffersDao: inserts replace the row with the same feature_name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExperimentOffersDao_Impl implements ExperimentOffersDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ExperimentOfferDto> __insertionAdapterOfExperimentOfferDto;

    public ExperimentOffersDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfExperimentOfferDto = new EntityInsertionAdapter<ExperimentOfferDto>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `experiment_offers` (`feature_name`,`enabled`,`is_active`,`config`,`group`,`distribution_event`,`disable_reason`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ExperimentOfferDto entity) {
                statement.bindString(1, entity.getFeature_name());
                statement.bindLong(2, entity.getEnabled() ? 1 : 0);
                final Boolean isActive = entity.is_active();
                if (isActive == null) statement.bindNull(3); else statement.bindLong(3, isActive ? 1 : 0);
                bindText(statement, 4, entity.getConfig());
                bindText(statement, 5, entity.getGroup());
                bindText(statement, 6, entity.getDistribution_event());
                bindText(statement, 7, entity.getDisable_reason());
            }
        };
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) statement.bindNull(index); else statement.bindString(index, value);
    }

    @Override
    public void add(final List<ExperimentOfferDto> offers) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfExperimentOfferDto.insert(offers);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ExperimentOfferDto> get() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM experiment_offers", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ExperimentOfferDto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new ExperimentOfferDto(
                        _cursor.getString(0),
                        _cursor.getInt(1) != 0,
                        _cursor.isNull(2) ? null : _cursor.getInt(2) != 0,
                        _cursor.isNull(3) ? null : _cursor.getString(3),
                        _cursor.isNull(4) ? null : _cursor.getString(4),
                        _cursor.isNull(5) ? null : _cursor.getString(5),
                        _cursor.isNull(6) ? null : _cursor.getString(6)));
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
