package unnamed

import kotlinx.serialization.KSerializer

/**
 * Serializer that exposes the serializers of its properties and of its type parameters.
 */
public interface ParameterizedSerializer<T> : KSerializer<T> {
    /**
     * Returns the serializers for the properties of [T].
     */
    public fun childSerializers(): Array<KSerializer<*>>

    /**
     * Returns the serializers for the type parameters of [T]; none by default.
     */
    public fun typeParametersSerializers(): Array<KSerializer<*>> = EmptySerializers
}
