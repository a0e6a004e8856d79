/*
 * Forwards every scope lookup (names, variables, functions, classifiers and filtered descriptors)
 * to a delegate supplied by the subclass, so a subclass only overrides what it needs to change.
 * getUnwrapped follows chains of these adapters down to the first delegate that is not itself an
 * adapter.
 */
package unnamed

internal abstract class AbstractScopeAdapter : ScopedGroup {
    override fun functionNames(): Set<Name> = this.getDelegate().functionNames()

    override fun contributedVariables(
        name: Name,
        location: LookupLocation
    ): Collection<ShapeFillContent> = this.getDelegate().contributedVariables(name, location)

    override fun contributedFunctions(
        name: Name,
        location: LookupLocation
    ): Collection<FunctionDescriptor> = this.getDelegate().contributedFunctions(name, location)

    override fun variableNames(): Set<Name> = this.getDelegate().variableNames()

    override fun contributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<DeclarationDescriptor> =
        this.getDelegate().contributedDescriptors(kindFilter, nameFilter)

    override fun contributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? =
        this.getDelegate().contributedClassifier(name, location)

    override fun classifierNames(): Set<Name>? = this.getDelegate().classifierNames()

    protected abstract fun getDelegate(): ScopedGroup

    /**
     * Recurses one level per nested adapter, so an adapter wrapping an adapter that wraps a plain
     * scope returns that plain scope.
     */
    fun getUnwrapped(): ScopedGroup = if (this.getDelegate() is AbstractScopeAdapter)
        (this.getDelegate() as AbstractScopeAdapter).getUnwrapped()
    else
        this.getDelegate()
}
