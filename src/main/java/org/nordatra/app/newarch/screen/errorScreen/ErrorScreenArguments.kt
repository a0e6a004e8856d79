/*
 * Wraps an ErrorScreenArgs in the navigation Arguments type so the value can be handed to the
 * navigator.
 */
package org.nordatra.app.newarch.screen.errorScreen

import org.nordatra.base.navigation.Arguments

@Deprecated("need to navigate without this wrap in the future")
class ErrorScreenArguments(
    val args: ErrorScreenArgs
): Arguments()
