/*
 * Two-value state held in singleton objects, so each value is a single shared instance.
 */
package unnamed

sealed class ChoiceState {
    object Active : ChoiceState()
    object Inactive : ChoiceState()
}
