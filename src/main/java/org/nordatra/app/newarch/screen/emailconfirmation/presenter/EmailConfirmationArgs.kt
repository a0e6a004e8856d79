/*
 * Holds the screen that opened email confirmation, as a Serializable value.
 */
package org.nordatra.app.newarch.screen.emailconfirmation.presenter

import java.io.Serializable

data class EmailConfirmationArgs(
    val fromScreen: EmailConfirmFromScreen
) : Serializable
