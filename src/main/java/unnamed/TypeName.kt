package unnamed

import kotlinx.serialization.Serializable

@Serializable(with = TypeNameSerializer::class)
public sealed class TypeName : BaseSerializable() {
    public abstract fun name(): String

    override fun toString(): String = name()
}
