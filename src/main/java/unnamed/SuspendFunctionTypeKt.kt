package unnamed

/** Interface descriptor with a single `in T` type parameter, appended as the extra parameter type. */
private val functionDescriptor: FunctionClassDescriptor = run {
    val functionDescriptor = FunctionClassDescriptor(
        PackageFragment(ErrorTypes.errorModule, StandardNames.q),
        ClassKind.INTERFACE, false, false, StandardNames.t.g(),
        SourceElement.a,
        StorageLocks.NONE
    )
    functionDescriptor.M0(Modality.ABSTRACT)
    functionDescriptor.O0(Visibility.e)
    functionDescriptor.N0(
        listOf(
            TypeParameters.create(
                functionDescriptor, Annotations.f0.b(), false, Variance.IN_VARIANCE, Name.o("T"), 0, StorageLocks.NONE
            )
        )
    )
    functionDescriptor.K0()
    functionDescriptor
}

/**
 * Turns a suspend function type into a plain function type: the return type moves into an extra
 * last parameter of [functionDescriptor]'s type, and the result becomes a nullable Any.
 */
fun toFunctionType(suspendFunType: AbstractType2): TypeBase {
    // Rejects a non-suspend type before any part of it is read.
    assertSuspendFunction(suspendFunType)

    // Example: suspend (Int) -> String becomes (Int, X<...String...>) -> Any?, where X is the
    // interface above. Receiver, context receivers and nullability carry over unchanged.
    return createFunctionType(
        DescriptorUtils.i(suspendFunType),
        suspendFunType.annotations,
        getReceiverType(suspendFunType),
        getContextReceiverTypes(suspendFunType),
        getValueParameters(suspendFunType).map { it.type } +
            TypeFactory.simpleType(
                TypeAttributeSet.empty,
                functionDescriptor.typeConstructor,
                listOf(DescriptorUtils.a(getReturnType(suspendFunType))),
                false
            ),
        null,
        DescriptorUtils.i(suspendFunType).nullableAnyType
    ).withNullability(suspendFunType.isMarkedNullable())
}
