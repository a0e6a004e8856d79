/*
 * Receives a non-null result of a Result subtype chosen by the implementer.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback3<R extends Result> {
    void onResult(@NonNull R result);
}
