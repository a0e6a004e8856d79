/*
 * Shows the widget instructions dialog when the holder's navigator flow emits, collecting it on
 * the main dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.locationwidget.presentation.InstructionsFragment
import kotlinx.coroutines.Dispatchers

class InstructionsStarter(
    private val navigatorHolder: NavigatorHolder
) {
    private val scope = CoroutineScope(Dispatchers.Main)

    fun startInstructions(referrer: String) {
        navigatorHolder.navigatorFlow
            .take(1)
            .onEach {
                // Uses the holder's current navigator, not the emitted value; if it is null then,
                // nothing is shown.
                navigatorHolder.navigator?.showDialog(InstructionsFragment.newInstance(referrer))
            }.launchIn(scope)
    }
}

/** The widget instructions' starter as the menu action names it. */
typealias LocationWidgetInstructionsStarter = InstructionsStarter
