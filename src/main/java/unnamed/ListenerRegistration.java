/*
 * Groups three final public references, two of Play services internal types and one Runnable, set
 * once by the constructor; @NonNull is only an annotation, and nothing here checks for null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.internal.i;

public final class ListenerRegistration {
  public final com.google.android.gms.common.api.internal.f registerCallback;
  public final i listenerHolder;
  public final Runnable unregisterRunnable;

  public ListenerRegistration(@NonNull com.google.android.gms.common.api.internal.f registerCallback, @NonNull i listenerHolder,
                              @NonNull Runnable unregisterRunnable) {
    this.registerCallback = registerCallback;
    this.listenerHolder = listenerHolder;
    this.unregisterRunnable = unregisterRunnable;
  }
}
