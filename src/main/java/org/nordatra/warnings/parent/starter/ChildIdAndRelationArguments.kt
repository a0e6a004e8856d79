/*
 * Navigation arguments that carry only a child id to a dialog.
 */
package org.nordatra.warnings.parent.starter

import org.nordatra.base.navigation.Arguments

internal class ChildIdAndRelationArguments(
    val childId: String
) : Arguments()
