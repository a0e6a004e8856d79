package unnamed

/**
     * Returns the unwrapped type as a [cjb], or throws an exception if it is not one.
     *
     * Throws:
     *   [IllegalStateException] if the unwrapped type is not a [cjb].
     */
    fun nd6.asSimpleType(): cjb = Q0() as? cjb
        ?: throw IllegalStateException("This is should be simple type: $this")

    /**
     * Replaces the arguments and annotations for this type.
     *
     * - Preserves the structural hierarchy (e.g. flexible types stay flexible).
     * - The upper bound of a flexible type gets the same [newArguments].
     *
     * @param newArguments The new type arguments to set (e.g. type parameters).
     * @param newAnnotations The new annotations to apply.
     */
    fun nd6.replaceArgumentsAndAnnotations(
        newArguments: List<h3d>,
        newAnnotations: cp
    ): nd6 = replaceArgumentsWithUpperBound(
        newArguments,
        newAnnotations,
        newArguments
    )

    /**
     * Replaces type arguments, annotations, and optionally the upper bound arguments of flexible types.
     *
     * @param newArguments New arguments to apply (used for both lower and upper bounds by default).
     * @param newAnnotations New annotations to apply.
     * @param newArgumentsForUpperBound Optional override for flexible type’s upper bound.
     * @return A new type reflecting the specified changes, or this type if nothing changes.
     */
    fun nd6.replaceArgumentsWithUpperBound(
        newArguments: List<h3d> = L0(),
        newAnnotations: cp = annotations,
        newArgumentsForUpperBound: List<h3d> = newArguments
    ): nd6 {
        // References are compared, not contents: an equal but distinct list still rebuilds the
        // type, and empty newArguments with the same annotations returns this.
        if ((newArguments.isNotEmpty() && newArguments !== L0()) || newAnnotations !== annotations) {
            val newAttributes = a2d.a(
                M0(),
                if (newAnnotations is x54 && newAnnotations.isEmpty()) cp.f0.b()
                else newAnnotations
            )

            // Both bounds of an ic4 get the same attributes; only the upper bound uses
            // newArgumentsForUpperBound, and pd6.d joins them again.
            return when (val unwrapped = Q0()) {
                is ic4 -> pd6.d(
                    unwrapped.V0().replaceArguments(
                        newArguments,
                        newAttributes
                    ),
                    unwrapped.W0().replaceArguments(
                        newArgumentsForUpperBound,
                        newAttributes
                    )
                )

                is cjb -> unwrapped.replaceArguments(newArguments, newAttributes)
            }
        }

        return this
    }

    /**
     * Returns a [cjb] with replaced type [newArguments] and [newAttributes].
     *
     * If [newArguments] is empty and [newAttributes] is the same as the current attributes,
     * the current instance is returned.
     *
     * If [newArguments] is empty, only the attributes are replaced.
     *
     * Special case: if the receiver is an instance of `vn3`, `Z0` is used.
     *
     * Otherwise, a new [cjb] is created using [pd6.j].
     *
     * @param newArguments The new type arguments (type projections). Defaults to the current arguments.
     * @param newAttributes The new attributes. Defaults to the current attributes.
     */
    fun cjb.replaceArguments(
        newArguments: List<h3d> = L0(),
        newAttributes: z1d = M0()
    ): cjb = if (newArguments.isEmpty() && newAttributes === M0()) {
        // Attributes are compared by reference, so equal but distinct attributes still build a new
        // instance.
        this
    } else if (newArguments.isEmpty()) {
        // With no new arguments only the attributes change; the current arguments are kept.
        V0(newAttributes)
    } else if (this is vn3) {
        // For vn3 only the arguments are replaced; newAttributes are not passed on.
        Z0(newArguments)
    } else {
        pd6.j(
            newAttributes,
            N0(),
            newArguments,
            O0()
        )
    }
