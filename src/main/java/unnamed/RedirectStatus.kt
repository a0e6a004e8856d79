/*
 * Enumerates four redirect outcomes; the constants carry no data or behavior.
 */
package unnamed

enum class RedirectStatus {
    None,
    Cancelled,
    Redirected,
    RedirectCancelled
}
