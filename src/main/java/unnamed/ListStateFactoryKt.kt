/*
 * Factory that returns a new FocusStateImpl, typed as FocusState, on each call.
 */
package unnamed

fun createListState(): FocusState = FocusStateImpl()
