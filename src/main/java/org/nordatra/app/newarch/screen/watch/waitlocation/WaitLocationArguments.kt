/*
 * Navigation arguments that carry the child id to the wait-location screen.
 */
package org.nordatra.app.newarch.screen.watch.waitlocation

import org.nordatra.base.navigation.Arguments

class WaitLocationArguments(
    val childId: String
) : Arguments()
