package org.nordatra.app.activityes.childrenList

import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning

/** A child of the list with its most pressing warning, if it has one. */
internal data class ChildWithWarning(val child: Child, val warning: Warning?)
