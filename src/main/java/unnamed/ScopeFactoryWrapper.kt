/*
 * Builds a scope and returns its unwrapped form when it is an AbstractScopeAdapter, else returns
 * it unchanged.
 */
package unnamed

internal class ScopeFactoryWrapper(private val getScope: () -> ScopedGroup) :
    AbstractLambda<ScopedGroup>(0),
    () -> ScopedGroup {

    override fun invoke(): ScopedGroup {
        val scope = getScope()
        return (scope as? AbstractScopeAdapter)?.getUnwrapped() ?: scope
    }
}
