/*
 * UiEvent callback whose invoke forwards to consume, which discards the event.
 */
package unnamed

object NoOpUiEventConsumer : (UiEvent) -> Unit {

    fun consume(it: UiEvent) {
    }

    override fun invoke(it: UiEvent) = consume(it)
}
