package org.nordatra.app.newarch.screen.emailconfirmation.presenter

import org.nordatra.base.navigation.Arguments

/** Wraps EmailConfirmationArgs so that it fits the navigator's Arguments type (screen 14). */
class EmailConfirmationArguments(
    val args: EmailConfirmationArgs
) : Arguments()
