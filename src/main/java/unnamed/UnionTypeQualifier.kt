/*
 * Chains two ProtoReader instances so the first is applied and then the second. combine skips the
 * wrapper when either side is empty and returns the other one. Lookups prefer the first reader,
 * falling back to the second only on null, and the boolean checks are true if either side is true.
 */
package unnamed

internal class UnionTypeQualifier private constructor(
    private val first: ProtoReader,
    private val second: ProtoReader
) : ProtoReader() {
    companion object {
        @JvmStatic
        fun combine(first: ProtoReader, second: ProtoReader): ProtoReader =
            when {
                first.isEmpty() -> second
                second.isEmpty() -> first
                else -> UnionTypeQualifier(first, second)
            }
    }

    override fun isTrivial(): Boolean = first.isTrivial() || second.isTrivial()

    override fun isNullable(): Boolean = first.isNullable() || second.isNullable()

    override fun filterAnnotations(annotations: Annotations): Annotations {
        // Order matters: the second reader sees annotations already filtered by the first.
        return second.filterAnnotations(first.filterAnnotations(annotations))
    }

    override fun get(key: KotlinType): TypeProjection? = first[key] ?: second[key]

    override fun isEmpty(): Boolean = false

    override fun prepareTopLevelType(topLevelType: KotlinType, position: TypePosition): KotlinType {
        return second.prepareTopLevelType(first.prepareTopLevelType(topLevelType, position), position)
    }
}
