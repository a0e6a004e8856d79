/*
 * Bundles a child, an optional first message and a protection-level flag as BaseArgs.
 */
package unnamed

import org.nordatra.family.parent.Child

class ChildMessageInfo(
    val child: Child,
    val initialMessage: String?,
    val isFromProtectionLevel: Boolean
) : BaseArgs()
