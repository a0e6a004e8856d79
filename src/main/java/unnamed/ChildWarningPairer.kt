/*
 * Pairs a child with its warning and unwraps the Optional, so that an empty warning becomes null.
 */
package unnamed

import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning as ScreenWarning

internal object ChildWarningPairer : (Child, Optional<ScreenWarning>) -> Pair<Child, ScreenWarning?> {
    override fun invoke(child: Child, warning: Optional<ScreenWarning>) = child to warning.getOrNull()
}
