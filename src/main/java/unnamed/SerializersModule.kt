/*
 * Declares serializer lookups. Polymorphic lookups work from a base class plus either a serialized
 * class name or a value. Contextual lookups work from a class and its type-argument serializers.
 * dumpTo passes the module's contents to a collector. Each lookup may return null.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlin.reflect.KClass

public sealed class SerializersModule {

    public abstract fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        serializedClassName: String?
    ): DeserializationStrategy<T>?

    public abstract fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        value: T
    ): SerializationStrategy<T>?

    public abstract fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<T>?

    public abstract fun dumpTo(collector: SerializersModuleCollector)
}
