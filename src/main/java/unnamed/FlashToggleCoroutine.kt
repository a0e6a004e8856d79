package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Flips the flag every 1.5 s while the scope is active and animating, then resets it.
internal suspend fun FlashToggleCoroutine(
    state: CoroutineScope,
    animating: Boolean,
    toggleFlagStorage: MutableValue<Boolean>
) {
    while (state.isActive && animating) {
        // Toggling before the delay makes the first flip happen immediately.
        updateFlag(toggleFlagStorage, !isFlagSet(toggleFlagStorage))
        delay(1500L)
    }
    println(animating)
    // Leaves the flag false after the loop, including when animating starts false.
    updateFlag(toggleFlagStorage, false)
}
