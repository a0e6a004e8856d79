/*
 * Walks the resolvers in list order and returns the result of the first one whose matches accepts
 * the descriptor. If the list is empty or no resolver matches, it returns Loading.
 */
package unnamed

abstract class FunctionResolver {
    abstract val resolvers: List<Resolver>

    fun resolveFunction(functionDescriptor: GradientFillContent): LoadState3 {
        for (resolver in resolvers) {
            if (resolver.matches(functionDescriptor)) {
                return resolver.resolve(functionDescriptor)
            }
        }
        return LoadState3.Loading
    }
}
