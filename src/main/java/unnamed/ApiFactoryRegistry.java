/*
 * Maps string keys to factories and builds an API object on demand: an unregistered key yields
 * NoOpApi.NONE without calling anything, and a factory that throws becomes an
 * IllegalStateException naming the key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Holds the API factories for subclasses of {@link NoOpApi}.
 */
public final class ApiFactoryRegistry {
  private Map<String, Callable<? extends ApiImpl>> factories = new HashMap<>();

  public final NoOpApi createApi(String key) {
    if (!factories.containsKey(key)) {
      return NoOpApi.NONE;
    }
    Callable<? extends ApiImpl> factory = this.factories.get(key);
    try {
      return factory.call();
    } catch (Exception e) {
      throw new IllegalStateException("Failed to create API implementation: " + key);
    }
  }

  /**
   * Registering a key that is already present replaces its earlier factory.
   */
  public final void registerFactory(String key,
      Callable<? extends ApiImpl> factory) {
    this.factories.put(key, factory);
  }
}
