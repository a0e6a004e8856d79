/*
 * Carries the e-mail address to confirm as navigation arguments.
 */
package org.nordatra.app.newarch.screen.email.confirmEmail

import org.nordatra.base.navigation.Arguments

class ConfirmArguments(val email: String) : Arguments()
