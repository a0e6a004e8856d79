/*
 * Lists four activation states, including activation held by another consumer id.
 */
package unnamed

enum class ActivationState {
    DEACTIVATED,
    ACTIVATED,
    ACTIVATING,
    ACTIVATED_TO_ANOTHER_CONSUMER_ID
}
