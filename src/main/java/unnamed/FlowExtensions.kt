/*
 * Top-level wrappers that pass their arguments unchanged to the matching FlowScopes functions and
 * return what those functions return.
 */
package unnamed

fun scopeWith(
    flow: ScopedFlow,
    state: CompletionState,
    block: (Any?, Any?, Any?) -> Any?
): ScopedFlow
= FlowScopes.scopeWith(flow, state, block)

fun scopeWithFunction(
    flow: ScopedFlow,
    function: (Any?, Any?) -> Any?
): ScopedFlow =
    FlowScopes.scopeWithFunction(flow, function)
