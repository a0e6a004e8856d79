/*
 * Deprecated callback contract that delivers string results to a subscriber.
 */
package unnamed

@Deprecated("")
internal interface StringResultProvider {
    fun subscribe(callback: (String) -> Unit)
}
