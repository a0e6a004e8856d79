/*
 * Each createState call returns a new ProducerState built with its default arguments.
 */
package unnamed

object StateFactory
{
    private val emptyState: ProducerState<Any?> = ProducerState(0)

    fun <V> createState(): ProducerState<V>
    {
        return ProducerState()
    }
}
