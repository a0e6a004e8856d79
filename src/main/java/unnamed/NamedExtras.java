/*
 * Exposes a non-null name and a raw byte array of extras.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface NamedExtras {
  byte[] getExtras();

  @NonNull
  String getName();
}
