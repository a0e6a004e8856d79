package unnamed

/** A receiver of a flow's values (kotlinx.coroutines' FlowCollector). */
typealias ValueEmitter<T> = kotlinx.coroutines.flow.FlowCollector<T>
