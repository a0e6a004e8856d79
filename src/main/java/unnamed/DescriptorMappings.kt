/*
 * Maps protobuf-side visibility and member-kind values to their descriptor equivalents, falling
 * back to a default whenever the value is null or unmatched.
 */
package unnamed

/**
 * A null or unlisted visibility yields PRIVATE.
 */
internal fun ProtoEnumFlags.toDescriptorVisibility(visibility: ProtoVisibility?): DescriptorVisibility = when (visibility) {
    ProtoVisibility.INTERNAL -> DescriptorVisibilities.INTERNAL

    ProtoVisibility.PRIVATE_TO_THIS -> DescriptorVisibilities.PRIVATE_TO_THIS

    ProtoVisibility.PROTECTED -> DescriptorVisibilities.PROTECTED

    ProtoVisibility.PUBLIC -> DescriptorVisibilities.PUBLIC

    ProtoVisibility.LOCAL -> DescriptorVisibilities.LOCAL

    else -> DescriptorVisibilities.PRIVATE
}

/**
 * A null or unlisted kind yields DECLARATION.
 */
internal fun ProtoEnumFlags.toCallableKind(kind: ProtoMemberKind?): CallableMemberDescriptor.Kind = when (kind) {
    ProtoMemberKind.FAKE_OVERRIDE -> CallableMemberDescriptor.Kind.FAKE_OVERRIDE
    ProtoMemberKind.DELEGATION -> CallableMemberDescriptor.Kind.DELEGATION
    ProtoMemberKind.SYNTHESIZED -> CallableMemberDescriptor.Kind.SYNTHESIZED
    else -> CallableMemberDescriptor.Kind.DECLARATION
}
