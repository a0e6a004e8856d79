/*
 * Finds providers by TypeKey. Each Class overload wraps its class with TypeKey.of and delegates to
 * the TypeKey form. getInstance and getAllInstances call get on the provider they find.
 */
package unnamed;

import java.util.Set;

public interface ServiceLocator {
    default <T> T getInstance(TypeKey<T> key) {
        Provider<T> provider = getProvider(key);
        if (provider == null) {
            // A missing provider gives null rather than an exception.
            return null;
        }
        return provider.get();
    }

    <T> Provider<T> getProvider(TypeKey<T> key);

    default <T> Set<T> getAllInstances(TypeKey<T> key) {
        return getSetProvider(key).get();
    }

    <T> Provider<Set<T>> getSetProvider(TypeKey<T> key);

    default <T> Set<T> getAllInstances(Class<T> clazz) {
        return getAllInstances(TypeKey.of(clazz));
    }

    default <T> Provider<T> getProvider(Class<T> clazz) {
        return getProvider(TypeKey.of(clazz));
    }

    <T> LazyProvider<T> getLazyProvider(TypeKey<T> key);

    default <T> T get(Class<T> clazz) {
        // Same as getInstance, for a Class instead of a key.
        return (T) getInstance(TypeKey.of(clazz));
    }

    default <T> LazyProvider<T> getLazyProvider(Class<T> clazz) {
        return getLazyProvider(TypeKey.of(clazz));
    }
}
