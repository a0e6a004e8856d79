/*
 * Sealed root type whose serialization is handled by BaseSerializableSerializer.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable(with = BaseSerializableSerializer::class)
public sealed class BaseSerializable
