/*
 * Adapts a plain lambda to CompletionHandler, passing each cancellation cause, which may be null,
 * straight to it.
 */
package unnamed

public interface CompletionHandler {
  public fun handleCancellation(cause: Throwable?)

  public class UserSuppliedHandler(private val handler: (Throwable?) -> Unit) : CompletionHandler {

    override fun handleCancellation(cause: Throwable?) = handler(cause)

    override fun toString(): String = "InternalCompletionHandler.UserSupplied[${handler.getClassName()}@${toUHex()}]"
  }
}
