/*
 * Builds a ModelLoader from T to Y, given a MultiModelLoaderFactory.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ModelLoaderFactory<T, Y> {
  @NonNull
  ModelLoader<T, Y> buildLoader(@NonNull MultiModelLoaderFactory multiFactory);
}
