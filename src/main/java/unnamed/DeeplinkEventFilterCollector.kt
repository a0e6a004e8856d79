/*
 * Forwards only HeightSpec.Medium values to the wrapped collector and drops every other
 * HeightSpec.
 */
package unnamed

class DeeplinkEventFilterCollector(
    private val collector: ValueEmitter<HeightSpec>
) : ValueEmitter<HeightSpec> {
    override suspend fun emit(value: HeightSpec) {
        if (value is HeightSpec.Medium) {
            collector.emit(value)
        }
    }
}
