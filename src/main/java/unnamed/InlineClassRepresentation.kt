/*
 * Describes a value class backed by a single underlying property, pairing that property's name
 * with its type for name lookups.
 */
package unnamed

class InlineClassRepresentation<Type : SimpleTypeMarker>(
    val underlyingPropertyName: Name,
    val underlyingType: Type
) : ValueClassRepresentation<Type>() {
    override fun containsPropertyWithName(name: Name): Boolean {
        return underlyingPropertyName == name
    }

    /**
     * This is always a one-element list, because this representation holds exactly one property.
     */
    override val underlyingPropertyNamesToTypes: List<Pair<Name, Type>>
        get() = listOf(underlyingPropertyName to underlyingType)

    override fun toString() = "InlineClassRepresentation(underlyingPropertyName=$underlyingPropertyName, " +
        "underlyingType=$underlyingType)"
}
