/*
 * Adapts a (T) -> Unit lambda to ValueConsumer by invoking it on each accept call.
 */
package unnamed

internal class Function1Consumer<T>(
  private val function: (T) -> Unit
) : ValueConsumer<T> {
  override fun accept(t: T) {
    function.invoke(t)
  }
}
