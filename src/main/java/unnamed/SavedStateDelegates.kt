package unnamed

/**
 * Every read returns the same flow, created once with initValue when the delegate is built.
 */
fun <State : ParcelableState> androidx.lifecycle.y.savedState(initValue: State) = object : ViewBindingProperty<BaseViewModel, ValueHolder<State>>() {
    private val savedStateFlow = SavedStateFlow(this@savedState, g("SAVED_STATE_HANDLE_KEY", initValue))
    override fun getValue(thisRef: BaseViewModel, property: ObservableValue2<*>): ValueHolder<State> {
        return savedStateFlow
    }
}
