/*
 * Builds ValueFlow operators by delegation: mapLatest emits each transformed value through
 * transformLatest, which wraps the source in ChannelFlowTransformLatest, and mergeVarargs copies
 * its array into a list for LimitedFlowMerge.
 */
package unnamed

public fun <T, R> ValueFlow<T>.mapLatest(transform: suspend (T) -> R): ValueFlow<R> =
    transformLatest { emit(transform(it)) }

public fun <T> Iterable<ValueFlow<T>>.mergeIterable(): ValueFlow<T> = LimitedFlowMerge(this)

public fun <T> mergeVarargs(vararg flows: ValueFlow<T>): ValueFlow<T> = flows.toList().mergeIterable()

public fun <T, R> ValueFlow<T>.transformLatest(transform: suspend ValueEmitter<R>.(value: T) -> Unit): ValueFlow<R> =
    ChannelFlowTransformLatest(transform, this)

private val defaultConcurrency = systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Int.MAX_VALUE)
