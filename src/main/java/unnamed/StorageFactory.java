package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class StorageFactory {

    /**
     * Returns a new ContextStorage around the given context on every call.
     */
    @NonNull
    public static Storage create(@NonNull Context context) {
        return new ContextStorage(context);
    }

    private static final Map<String, ContextStorage> storages = new HashMap<>();

    /**
     * The storage of this name (KeyValueProvider's first path segment), the same one on every call of
     * the same app.
     */
    @NonNull
    public static synchronized Storage get(@NonNull Context context, String name) {
        ContextStorage storage = storages.get(name);
        if (storage == null || storage.getContext() != context.getApplicationContext()) {
            storage = new ContextStorage(context, name);
            storages.put(name, storage);
        }
        return storage;
    }
}
