/*
 * Exposes a current view-state value with its effects, plus an events property.
 */
package unnamed

interface ViewStateHolder<T : Any> : ValueHolder2<T> {
    val viewState: ViewState<T>
    val events: EquivalencePolicy<T>

    interface ViewState<T : Any> {
        val value: T
        val effects: EffectFlow<ViewEffect>
    }
}
