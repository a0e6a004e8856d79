/*
 * Holds the shared state for deserializing one declaration: components, name resolver, type table,
 * version requirements and metadata version. The constructor builds a TypeDeserializer and a
 * MemberDeserializer that are both given this context, so they read their tables through it.
 * Nested declarations get their own context through copy, which keeps the components and container
 * source and makes this context's type deserializer the parent of the new one, forming a chain.
 */
package unnamed

class DeserializationContext(
    val components: DeserializationComponents,
    val nameResolver: ClassIdResolverContract,
    containingDeclaration: DeclarationDescriptor,
    val typeTable: TypeTable,
    versionRequirementTable: RequirementSet,
    metadataVersion: MetadataVersion,
    parentTypeDeserializer: BinarySource?,
    parent: TypeDeserializer?,
    typeParameters: List<TypeParameterProto>
) {
    /**
     * Kept private and only read by copy, where it is the default version for the child context.
     */
    private val metadataVersion = metadataVersion

    val containingDeclaration: DeclarationDescriptor = containingDeclaration
    val parentTypeDeserializer: BinarySource? = parentTypeDeserializer
    val versionRequirementTable: RequirementSet = versionRequirementTable
    val typeDeserializer: TypeDeserializer

    val memberDeserializer: MemberDeserializer

    init {
        // Both strings serve only as labels passed to the type deserializer; a missing container
        // source is shown as a fixed placeholder.
        val debugName = "Deserializer for \"" + containingDeclaration.name + "\""
        val containerSourceForDebugging = parentTypeDeserializer?.describe() ?: "[container not found]"

        // Receives this context while init is still running, before memberDeserializer is
        // assigned.
        typeDeserializer = TypeDeserializer(
            c = this,
            parent = parent,
            typeParameterProtos = typeParameters,
            debugName = debugName,
            containerPresentableName = containerSourceForDebugging
        )

        memberDeserializer = MemberDeserializer(this)
    }

    val storageManager: StorageManager
        get() = components.storageManager

    /**
     * Creates a context for [descriptor] that shares this context's components and container source
     * and uses this context's type deserializer as parent.
     */
    fun copy(
        descriptor: DeclarationDescriptor,
        typeParameterProtos: List<TypeParameterProto>,
        nameResolver: ClassIdResolverContract = this.nameResolver,
        typeTable: TypeTable = this.typeTable,
        versionRequirementTable: RequirementSet = this.versionRequirementTable,
        metadataVersion: MetadataVersion = this.metadataVersion
    ): DeserializationContext {
        return DeserializationContext(
            components,
            nameResolver,
            descriptor,
            typeTable,
            if (MetadataVersionChecks.isSupported(metadataVersion)) versionRequirementTable
            else this.versionRequirementTable,
            metadataVersion,
            parentTypeDeserializer,
            typeDeserializer,
            typeParameterProtos
        )
    }
}
