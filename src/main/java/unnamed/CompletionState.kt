/*
 * Declares two completion states with no fields or methods of their own.
 */
package unnamed

enum class CompletionState {
    FULLY_COMPLETE,
    SOURCE_COMPLETE
}
