/*
 * Receives a child's warning with its type, and separately a source string.
 */
package unnamed

import org.nordatra.warnings.parent.api.model.WarningType

interface WarningCallback {
    fun onWarning(childId: String, warningType: WarningType)
    fun onSource(source: String)
}
