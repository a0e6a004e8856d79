/*
 * Navigation arguments carrying a child, an optional selected goal and flags for opening task or
 * reward creation.
 */
package unnamed

import org.nordatra.family.parent.Child

class ScreenParams(
    val child: Child,
    val selectedGoalId: Int? = null,
    private val updateChild: Boolean = false,
    val openCreateTask: Boolean = false,
    val openCreateReward: Boolean = false,
) : BaseArgs()
