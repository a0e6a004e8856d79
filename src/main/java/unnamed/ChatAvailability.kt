package unnamed

import org.nordatra.app.functions.Functions
import org.nordatra.family.parent.Child

/** Whether the child's device has the chat (the chat function's own check of the device). */
object ChatAvailability {
    // A guess by name: the first commit holds only the callers.
    fun isAvailable(child: Child): Boolean =
        Functions.functions[Functions.FUNC_CHAT]?.isAvailableForChild(child) == true
}
