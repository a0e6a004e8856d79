/*
 * Declares a single accessor that returns a non-null set.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;

public interface RequestManagerCollection {
    @NonNull
    Set<com.bumptech.glide.f> getRequestManagers();
}
