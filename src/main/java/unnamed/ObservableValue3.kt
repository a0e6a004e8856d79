package unnamed

/**
 * The state holds T?, so a value can be absent despite T : Any.
 */
interface ObservableValue3<T : Any> : MutableState<T?>, CoroutineScope
