package unnamed

object SubtypeChecker {

    /**
     * A nullable subtype never matches trivially. A stub matches only when the state allows stub
     * matching.
     */
    private fun isTriviallySubtype(state: SubtypeCheckState, subType: ValueType, superType: TypeCheckTarget): Boolean {
        with(state.typeSystemContext()) {
            if (subType.isAlwaysSubtype()) return true
            if (subType.isNullable()) return false

            if (state.isStubMatchAllowed() && subType.isStub()) return true

            return subType.typeConstructor().isSameAs(superType)
        }
    }

    private fun isSubtypeInternal(state: SubtypeCheckState, subType: ValueType, superType: ValueType): Boolean {
        with(state.typeSystemContext()) {
            // Unexpected shapes are only reported; the check still goes on.
            if (TypeCheckOptions.safeZoneId) {
                if (!subType.isSimple() && !subType.typeConstructor().isComposite()) {
                    state.reportUnexpected(subType)
                }

                if (!superType.isSimple()) {
                    state.reportUnexpected(superType)
                }
            }

            // A nullable supertype accepts every subtype before any walk is done.
            if (superType.isNullable()) return true

            // Not-null and error subtypes skip this block and are accepted.
            if (!subType.isNotNullType() && !subType.isErrorType()) {
                if (subType is CapturedValueType && subType.isProjectionNonNull()) return true

                if (state.anySupertype(subType, SubtypeCheckState.SupertypeStep.SubtypeSide)) return true

                // Order matters: a not-null supertype is rejected only after the subtype side
                // failed to prove non-nullness.
                if (superType.isNotNullType()) return false

                if (state.anySupertype(superType, SubtypeCheckState.SupertypeStep.SupertypeSide)) {
                    return false
                }

                if (subType.isConcrete()) return false

                return isSubtypeViaSupertypes(state, subType, superType.typeConstructor())
            }

            return true
        }
    }

    // Walks the supertypes of the given type and reports whether one of them is a non-nullable type.
    fun SubtypeCheckState.anySupertype(
        type: ValueType,
        supertypesPolicy: SubtypeCheckState.SupertypeStep
    ): Boolean {
        with(typeSystemContext()) {
            // Shortcut: a concrete non-nullable or not-null type needs no walk.
            if (type.isConcrete() && !type.isNullable() || type.isNotNullType()) return true

            initialize()
            val supertypesDeque = supertypesDeque()!!
            val supertypesSet = supertypesSet()!!

            supertypesDeque.push(type)

            while (supertypesDeque.isNotEmpty()) {
                // Caps the walk at 1,000 distinct visited types and fails loudly rather than
                // looping on a huge hierarchy.
                if (supertypesSet.size > 1_000) {
                    throw IllegalStateException(
                        "Too many supertypes for type: $type. Supertypes = ${
                            supertypesSet.joinToString(
                            )
                        }"
                    )
                }

                val currentType = supertypesDeque.pop()!!

                // add is false for a type already seen, so each type is expanded at most once and
                // cycles end.
                if (supertypesSet.add(currentType)) {
                    // Nullable types are recorded but their supertypes are not followed.
                    val actualPolicy = if (currentType.isNullable()) SubtypeCheckState.SupertypeStep.Skip else supertypesPolicy
                    if (actualPolicy == SubtypeCheckState.SupertypeStep.Skip) continue

                    with(typeSystemContext()) { currentType.typeConstructor().supertypes() }.forEach { directSupertype ->
                        val supertype = actualPolicy.resolve(this@anySupertype, directSupertype)
                        if (supertype.isConcrete() && !supertype.isNullable() || supertype.isNotNullType()) {
                            // finish pairs with initialize above; every return path calls it.
                            finish()
                            return true
                        }
                        supertypesDeque.add(supertype)
                    }
                }
            }

            finish()
            return false
        }
    }

    // Walks the supertypes of start until one of them trivially matches end.
    fun isSubtypeViaSupertypes(state: SubtypeCheckState, start: ValueType, end: TypeCheckTarget): Boolean {
        with(state.typeSystemContext()) {
            // Checked before initialize, so the trivial case touches no walk state.
            if (isTriviallySubtype(state, start, end)) return true

            state.initialize()
            val supertypesDeque = state.supertypesDeque()!!
            val supertypesSet = state.supertypesSet()!!

            supertypesDeque.push(start)

            while (supertypesDeque.isNotEmpty()) {
                if (supertypesSet.size > 1_000) {
                    throw IllegalStateException(
                        "Too many supertypes for type: $start. Supertypes = ${
                            supertypesSet.joinToString(
                            )
                        }"
                    )
                }

                val currentType = supertypesDeque.pop()!!

                if (supertypesSet.add(currentType)) {
                    val actualPolicy =
                        if (currentType.isNullable()) SubtypeCheckState.SupertypeStep.Skip else SubtypeCheckState.SupertypeStep.SubtypeSide
                    if (actualPolicy == SubtypeCheckState.SupertypeStep.Skip) continue

                    with(state.typeSystemContext()) { currentType.typeConstructor().supertypes() }.forEach { directSupertype ->
                        val supertype = actualPolicy.resolve(state, directSupertype)
                        // Each resolved supertype is tested against end before it is queued for
                        // expansion.
                        if (isTriviallySubtype(state, supertype, end)) {
                            state.finish()
                            return true
                        }
                        supertypesDeque.add(supertype)
                    }
                }
            }

            state.finish()
            return false
        }
    }

    fun isSubtype(
        state: SubtypeCheckState,
        subType: ValueType,
        superType: ValueType,
    ) = isSubtypeInternal(state, subType, superType)
}
