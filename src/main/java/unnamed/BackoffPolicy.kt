/*
 * Names two backoff strategies as enum constants: exponential and linear.
 */
package unnamed

enum class BackoffPolicy {
    EXPONENTIAL,
    LINEAR
}
