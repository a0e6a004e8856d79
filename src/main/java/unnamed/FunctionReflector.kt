/*
 * Reads the Kotlin Metadata annotation on the receiver's runtime class and parses the function
 * proto and its name table from data1 and data2. It then loads a function descriptor through
 * DescriptorLoader, with LoadFunctionRef as the callback that turns the proto into a descriptor.
 * The descriptor is wrapped in a FunctionImpl with an empty container. The result is null when the
 * annotation is missing or data1 is empty.
 */
@file:JvmName("FunctionReflector")

package unnamed

@Suppress("UNCHECKED_CAST")
fun <R> GenericMarker<out R>.reflectFunction(): FunctionModifiers<R>? {
    val metadata = this::class.java.getAnnotation(Metadata::class.java) ?: return null
    val data1 = metadata.data1.takeIf { it.isNotEmpty() } ?: return null
    val (nameResolver, proto) = MetadataSerializer.readFunctionData(data1, metadata.data2)
    // Bit 3 of the extra int marks a strict metadata version check
    val jvmMetadataVersion = ProtoAccessor(metadata.metadataVersion, (metadata.extraInt and 0x8) != 0)
    val function = DescriptorLoader.loadDescriptor(
        this::class.java,
        proto,
        nameResolver,
        TypeTableAccessor(proto.getTypeTable()),
        jvmMetadataVersion,
        LoadFunctionRef
    )
    return FunctionImpl(EmptyContainer.INSTANCE, function) as FunctionModifiers<R>
}

private object LoadFunctionRef : Function2<ProtoFunction, ProtoContext, FunctionDescriptor> {
    override fun invoke(function: ProtoFunction, c: ProtoContext): FunctionDescriptor {
        return function.loadFunction(c)
    }
}
