package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public final class StorageFactory {

    /**
     * Returns a new ContextStorage around the given context on every call.
     */
    @NonNull
    public static Storage create(@NonNull Context context) {
        return new ContextStorage(context);
    }
}
