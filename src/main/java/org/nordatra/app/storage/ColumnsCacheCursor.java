/*
 * Wraps a cursor and memoizes name-to-index lookups, so repeated getColumnIndex calls hit a
 * HashMap instead of the wrapped cursor; getColumnIndexOrThrow goes through the same cache.
 */
package org.nordatra.app.storage;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.HashMap;

public class ColumnsCacheCursor extends CursorWrapper {

    HashMap<String, Integer> columnsCache = new HashMap<String, Integer>();

    /**
     * Creates a cursor wrapper.
     *
     * @param cursor The underlying cursor to wrap.
     */
    public ColumnsCacheCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Missing columns are cached as -1 too, so a name that is absent on its first lookup stays
        // -1 for the life of this wrapper.
        Integer columnIndex = columnsCache.get(columnName);
        if (columnIndex == null){
            columnIndex = super.getColumnIndex(columnName);
            columnsCache.put(columnName, columnIndex);
        }
        return columnIndex;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        int index = getColumnIndex(columnName);
        if (index == -1){
            throw new IllegalArgumentException("Column "+columnName+" is not exists");
        }
        return index;
    }
}
