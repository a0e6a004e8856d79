/*
 * Bundles a child's id, a screen warning and an optional referrer as event arguments.
 */
package unnamed

import org.nordatra.warnings.parent.api.model.Warning as ScreenWarning

class ChildWarningEvent(
    val childId: String,
    val warning: ScreenWarning,
    val referrer: String?
) : BaseArgs()
