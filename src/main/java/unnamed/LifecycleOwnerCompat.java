/*
 * A deprecated so6 subtype that redeclares getLifecycle with a non-null return.
 */
package unnamed;

import androidx.annotation.NonNull;

@Deprecated
public interface LifecycleOwnerCompat extends so6 {

  @NonNull
  androidx.lifecycle.o getLifecycle();
}
