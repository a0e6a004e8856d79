/*
 * Builds type substitutions that map type constructors to type projections, either from an
 * explicit map or from a type's constructor parameters and arguments. create picks a map-backed
 * substitution when the first parameter is reified, and an index-based one otherwise. Lookups by
 * KotlinType go through get, which hands the type's constructor to the subclass's substitute.
 */
package unnamed

abstract class TypeSubstitution : BaseTypeSubstitution() {
    companion object {
        @JvmStatic
        fun create(typeConstructor: TypeConstructor, arguments: List<TypeProjection>): BaseTypeSubstitution {
            val parameters = typeConstructor.parameters

            // Only the first parameter is checked, and an empty parameter list falls through to
            // the indexed branch.
            return if (parameters.firstOrNull()?.isReified() == true) {
                // zip pairs parameters with arguments by position and drops the extras from the
                // longer list.
                fromMapWithFlag(parameters.map { it.defaultType }.zip(arguments).toMap())
            } else {
                IndexedTypeSubstitution(parameters, arguments)
            }
        }

        @JvmStatic
        fun fromKotlinType(kotlinType: KotlinType): BaseTypeSubstitution {
            val typeConstructor = kotlinType.constructorDescriptor
            val arguments = kotlinType.arguments
            return create(typeConstructor, arguments)
        }

        @JvmStatic
        fun fromMap(map: Map<TypeConstructor, TypeProjection>): TypeSubstitution = fromMapWithFlag(map)

        @JvmStatic
        fun fromMapWithFlag(map: Map<TypeConstructor, TypeProjection>, trivial: Boolean = false): TypeSubstitution = MapTypeSubstitution(map, trivial)

        private class MapTypeSubstitution(private val map: Map<TypeConstructor, TypeProjection>, private val trivial: Boolean) : TypeSubstitution() {
            override fun isTrivial(): Boolean = trivial

            override fun isEmpty(): Boolean = map.isEmpty()

            // Returns null for any constructor that is not a key in the map.
            override fun substitute(key: TypeConstructor): TypeProjection? = map.get(key)

        }

    }

    override fun get(key: KotlinType): TypeProjection? = substitute(key.constructorDescriptor) // looks the projection up by the type's constructor

    abstract fun substitute(key: TypeConstructor): TypeProjection? // Abstract method for substitution logic, returns TypeProjection?
}
