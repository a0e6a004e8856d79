/*
 * Concrete holder that passes its default factory straight to FactoryBackedHolder.
 */
package unnamed

class DefaultFactoryHolder<T : Any>(defaultFactory: () -> T) : FactoryBackedHolder<T>(defaultFactory)
