/*
 * Arguments for a child's task screen: optional selected task, push origin flag.
 */
package unnamed

import org.nordatra.family.parent.Child

class ChildTaskParams(
        val child: Child,
        val selectedTaskId: Long? = null,
        val fromPush: Boolean = false
) : BaseArgs()
