/*
 * Reads Gservices string settings through a ContentResolver query, either for a single key or for
 * an array of keys. Both methods throw zzgb when the query returns no cursor, and close the cursor
 * through try-with-resources.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.android.gms.internal.measurement.zzgb;

import java.util.Map;

public final class GservicesReader implements GservicesSource {
    @Override
    public final String getString(ContentResolver contentResolver, String key) throws zzgb {
        try (Cursor cursor = contentResolver.query(GservicesUris.CONTENT_URI, null, null, new String[]{key}, null)) {
            if (cursor == null) {
                throw new zzgb("Failed to connect to GservicesProvider");
            }

            // Only the first row is used, and its value is read from column 1; no rows gives null.
            if (cursor.moveToFirst()) {
                return cursor.getString(1);
            }
            return null;
        }
    }

    @Override
    public final <T extends Map<String, String>> T getStringMap(ContentResolver contentResolver, String[] keys, MapSupplier<T> mapSupplier) throws zzgb {
        try (Cursor cursor = contentResolver.query(GservicesUris.CONTENT_PREFIX_URI, null, null, keys, null)) {
            if (cursor == null) {
                throw new zzgb("Failed to connect to GservicesProvider");
            }

            // The supplier receives the row count so it can size the map. Each row's column 0
            // becomes the key and column 1 the value, and a repeated key keeps its last value.
            T filledMap = mapSupplier.getMapForIndex(cursor.getCount());

            while (cursor.moveToNext()) {
                filledMap.put(cursor.getString(0), cursor.getString(1));
            }

            return filledMap;
        }
    }
}
