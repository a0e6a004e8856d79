/*
 * Prepares compiler types by rewriting special constructors into forms the type checker handles.
 * Old captured types become new captured types, and integer literal types become intersections of
 * their supertypes. Nullable intersections get nullable components. prepareType unwraps its input
 * and applies this to a simple type, or to both bounds of a flexible type. It then carries
 * enhancement over, passing itself as the preparer. Default is a shared stateless instance.
 */
package unnamed

import org.jetbrains.kotlin.resolve.calls.inference.CapturedTypeConstructorImpl
import org.jetbrains.kotlin.resolve.constants.IntegerValueTypeConstructor
import org.jetbrains.kotlin.types.AbstractTypePreparator
import org.jetbrains.kotlin.types.FlexibleType
import org.jetbrains.kotlin.types.IntersectionTypeConstructor
import org.jetbrains.kotlin.types.KotlinType
import org.jetbrains.kotlin.types.KotlinTypeFactory
import org.jetbrains.kotlin.types.SimpleType
import org.jetbrains.kotlin.types.TypeUtils
import org.jetbrains.kotlin.types.UnwrappedType
import unnamed.Variance
import org.jetbrains.kotlin.types.checker.NewCapturedType
import org.jetbrains.kotlin.types.checker.NewCapturedTypeConstructor
import org.jetbrains.kotlin.types.inheritEnhancement
import org.jetbrains.kotlin.types.model.CaptureStatus
import org.jetbrains.kotlin.types.model.KotlinTypeMarker
import org.jetbrains.kotlin.types.typeUtil.makeNullable

abstract class TypeApproximator : AbstractTypePreparator() {
    object Default : TypeApproximator()

    private fun approximateCapturedType(type: SimpleType): SimpleType {
        val typeConstructor = type.constructor
        if (typeConstructor is CapturedTypeConstructorImpl) {
            val thisType = typeConstructor.projection
            // Only an in-projection supplies a lower type; out and invariant projections give
            // none.
            val lowerType = if (thisType.projectionKind == Variance.IN_VARIANCE) thisType.type?.unwrap() else null
            // The new constructor is built once and cached on the old one, so repeated preparation
            // of the same captured type reuses one constructor.
            if (typeConstructor.newTypeConstructor == null) {
                typeConstructor.newTypeConstructor = NewCapturedTypeConstructor(
                    typeConstructor.projection,
                    typeConstructor.supertypes.map { it.unwrap() }
                )
            }
            return NewCapturedType(
                CaptureStatus.FOR_SUBTYPING,
                typeConstructor.newTypeConstructor!!,
                lowerType,
                type.attributes,
                type.isMarkedNullable
            )
        }
        if (typeConstructor is IntegerValueTypeConstructor) {
            // Each supertype takes the literal's own nullability; for example, a nullable literal
            // with supertypes Int and Long becomes an intersection of Int? and Long?.
            val newSupertypes = typeConstructor.supertypes.map { supertype ->
                TypeUtils.makeNullableAsSpecified(supertype, type.isMarkedNullable)
            }
            return KotlinTypeFactory.simpleTypeWithNonTrivialMemberScope(
                type.attributes,
                IntersectionTypeConstructor(newSupertypes),
                emptyList(),
                false,
                type.memberScope
            )
        }
        if (typeConstructor is IntersectionTypeConstructor && type.isMarkedNullable) {
            val newSupertypes = typeConstructor.supertypes.map { it.makeNullable() }
            // With no supertypes the original constructor is reused. Otherwise the alternative
            // type is made nullable along with the components.
            val alternative = if (newSupertypes.isEmpty()) null else
                IntersectionTypeConstructor(newSupertypes).setAlternative(typeConstructor.getAlternativeType()?.makeNullable())
            return (alternative ?: typeConstructor).createType()
        }
        return type
    }

    override fun prepareType(type: KotlinTypeMarker): UnwrappedType {
        // Throws IllegalArgumentException for any marker that is not a KotlinType.
        require(type is KotlinType)
        val kotlinType = type.unwrap()
        val approximatedType = when (kotlinType) {
            is SimpleType -> approximateCapturedType(kotlinType)
            is FlexibleType -> {
                val lowerApproximated = approximateCapturedType(kotlinType.lowerBound)
                val upperApproximated = approximateCapturedType(kotlinType.upperBound)
                // Identity checks return the original flexible type when neither bound changed, so
                // no new flexible type is built.
                if (lowerApproximated === kotlinType.lowerBound && upperApproximated === kotlinType.upperBound)
                    kotlinType
                else
                    KotlinTypeFactory.flexibleType(lowerApproximated, upperApproximated)
            }
        }
        return approximatedType.inheritEnhancement(kotlinType, ::prepareType)
    }
}
