/*
 * Declares one method returning a Flow of Offset2 values.
 */
package unnamed

interface StateFlowProvider {
    fun getStateFlow(): Flow<Offset2>
}
