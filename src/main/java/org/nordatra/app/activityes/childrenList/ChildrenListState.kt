package org.nordatra.app.activityes.childrenList

import org.nordatra.informer.InformerState

/**
 * Отображаемое состояние экрана списка детей.
 */
internal data class ChildrenListState(
    val children: List<ChildWithWarning>,
    val informer: InformerState
)
