/*
 * Sealed base for substitutable types that carry a classifier, a constructor, arguments and a
 * nullability flag. Two instances are equal when their nullability matches and StrictTypeChecker
 * finds their keys equal. The hash is computed on first use and then kept in hashCache.
 */
package unnamed

internal sealed class AbstractType2 : Annotated, TypeMarker {
    abstract fun substitute(substitution: TypeSubstitution): AbstractType2

    abstract val descriptor: ClassifierDescriptor
    abstract val constructorDescriptor: TypeConstructor
    abstract val arguments: List<TypeProjection>
    abstract val isMarkedNullable: Boolean

    /**
     * The annotations are rebuilt from descriptor on every read and are not stored.
     */
    override val annotations: Annotations
        get() {
            return TypeAnnotations.fromDescriptor(descriptor)
        }

    abstract val key: AbstractType

    // Кэш хеш-кода; 0 означает, что он ещё не вычислен.
    private var hashCache: Int = 0

    abstract val memberScope: ScopedGroup

    final override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is AbstractType2 -> false
            other.isMarkedNullable != isMarkedNullable -> false
            !StrictTypeChecker.areEqual(key, other.key) -> false
            else -> true
        }
    }

    final override fun hashCode(): Int {
        val cache = hashCache
        if (cache != 0)
            return cache
        hashCache = computeHashCode()
        return hashCache
    }

    private fun computeHashCode(): Int =
        if (isClassifierOrWrapped(this))
            super.hashCode()
        else {
            // This mixes the constructor, the arguments and nullability. For example, a
            // constructor hash of 2, an arguments hash of 5 and a nullable type give 31 * (31 * 2
            // + 5) + 1 = 2078.
            31 * (31 * constructorDescriptor.hashCode() + arguments.hashCode()) + (if (isMarkedNullable) 1 else 0)
        }
}
