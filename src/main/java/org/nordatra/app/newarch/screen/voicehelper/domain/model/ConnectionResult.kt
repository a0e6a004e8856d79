/*
 * Describes one linked account from getConnections: its resolved type and its user id.
 */
package org.nordatra.app.newarch.screen.voicehelper.domain.model

data class ConnectionResult(val type: AccountType, val userId: String)
