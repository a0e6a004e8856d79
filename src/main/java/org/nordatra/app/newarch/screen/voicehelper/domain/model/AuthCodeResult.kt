/*
 * Holds the authorization code returned by getCode together with its ttl, as the API sends them.
 */
package org.nordatra.app.newarch.screen.voicehelper.domain.model

data class AuthCodeResult(val code: String, val ttl: Int)
