package unnamed

import androidx.activity.OnBackPressedCallback

/**
 * A callback that executes an action when the back button is pressed.
 * @param enabled A flag indicating whether this callback should be enabled.
 * @param onBack An action to execute when the back button is pressed.
 */
internal class BackPressedCallback(
    enabled: Boolean,
    private val onBack: () -> Unit
) : OnBackPressedCallback(enabled) {

    /**
     * The dispatcher calls this only while isEnabled is true, so onBack needs no enabled check.
     */
    override fun handleOnBackPressed() {
        onBack()
    }
}
