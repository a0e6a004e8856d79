/*
 * Intersects Kotlin types into one: an empty list is an error and a single type is returned as is.
 * Otherwise any error-marked input yields an error type, all-rigid inputs are intersected
 * directly, and any flexible input yields a flexible type whose lower bound intersects the lower
 * bounds and whose upper bound intersects the upperIfFlexible results.
 */
package unnamed

fun intersect(types: List<KotlinType>): KotlinType =
    when (types.size) {
        0 -> error("Expected some types")
        1 -> types.first()
        else -> {
            val subtypesForIntersection = types.map { type -> when (type) {
                is TypeBase -> false to type
                is AbstractFlexibleType -> when {
                    // This return leaves the whole function from inside the inline map, handing
                    // back that flexible type unchanged before the error check.
                    type.isNode -> return type
                    else -> true to type.lowerBound
                }
            }
            }

            val hasErrorTypes = types.any { type -> type.isClassifierOrWrapped }

            when {
                hasErrorTypes -> createErrorType(ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, types.toString())
                subtypesForIntersection.none { (hasFlexibleType, _) -> hasFlexibleType } -> TypeIntersection.intersect(
                    subtypesForIntersection.map { (_, type) -> type }
                )
                else -> {
                    val lowers = types.map { type -> type.upperIfFlexible() }
                    KotlinTypeFactory.createFlexibleType(
                        lowerBound = TypeIntersection.intersect(subtypesForIntersection.map { (_, type) -> type }),
                        upperBound = TypeIntersection.intersect(lowers)
                    )
                }
            }
        }
    }
