/*
 * Holds a module together with an instance factory producing R values.
 */
package unnamed

data class KoinDefinition<R>(
    val module: KoinModule,
    val factory: InstanceFactory<R>
)
