package unnamed

import androidx.annotation.StringRes

/**
 * What an onboarding page shows after its animation: the app's message, Pingo's words, the child's app statistics,
 * the notification permission's request, or nothing (a placeholder, not counted in the progress).
 */
sealed class PopUp {
    data class Message(@StringRes val text: Int) : PopUp()
    data class Popup(@StringRes val text: Int) : PopUp()
    object Statistics : PopUp()
    object Permission : PopUp()
    object Placeholder : PopUp()
}
