/*
 * Navigation arguments pairing a child id with the warning to show.
 */
package org.nordatra.warnings.parent.starter

import org.nordatra.base.navigation.Arguments
import org.nordatra.warnings.parent.api.model.Warning

internal class WarningArguments(
    val childId: String,
    val warning: Warning
) : Arguments()
