/*
 * Readiness and enabled queries, plus experimental reset and cancellation checks.
 */
package unnamed

public interface Pausable {
  fun isReady(): Boolean

  fun isEnabled(): Boolean

  @ExperimentalApi
  fun reset()

  @ExperimentalApi
  fun isCancelled(): Boolean
}
