/*
 * Sealed set of typed name/value entries. mapValues rebuilds the same subclass, either
 * InlineClassRepresentation or PairList, with each value transformed and every name kept.
 */
package unnamed

sealed class TypedEntries<Type : ValueType> {

    abstract val pairs: List<Pair<Name, Type>>
    abstract fun matches(name: Name): Boolean
    fun <Other : ValueType> mapValues(transform: (Type) -> Other): TypedEntries<Other> {
        return when (this) {
            is InlineClassRepresentation<Type> ->
                InlineClassRepresentation(underlyingPropertyName, transform(underlyingType))
            is PairList<Type> ->
                PairList(pairs.map { (k, v) -> k to transform(v) })
        }
    }
}
