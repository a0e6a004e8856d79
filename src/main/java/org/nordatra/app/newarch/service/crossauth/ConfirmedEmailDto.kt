/*
 * Carries the new token and email from a successful code login.
 */
package org.nordatra.app.newarch.service.crossauth

data class ConfirmedEmailDto(
    val token: String,
    val email: String,
)
