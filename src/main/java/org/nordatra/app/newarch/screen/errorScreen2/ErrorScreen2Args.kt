/*
 * Navigation arguments for the second error screen. Both values default to null, and a null title
 * makes the presenter run a network check.
 */
package org.nordatra.app.newarch.screen.errorScreen2

import org.nordatra.base.navigation.Arguments

class ErrorScreen2Args(
    val title: String? = null,
    val description: String? = null,
) : Arguments()
