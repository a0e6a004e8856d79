/*
 * Menu action, with function id FUNC_LOCATION_WIDGET by default, whose click starts the location
 * widget instructions through a Koin-injected starter, passing "menu" and ignoring its other
 * arguments.
 */
package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class LocationWidgetAction(
    override val functionId: String = "FUNC_LOCATION_WIDGET"
) : BaseAction(), KoinComponent {

  private val reporter by inject<LocationWidgetInstructionsStarter>()

  override fun onMenuClicked(activity: Activity,
      child: Child,
      referrer: String,
      session: String?) {
    reporter.startInstructions("menu")
  }
}
