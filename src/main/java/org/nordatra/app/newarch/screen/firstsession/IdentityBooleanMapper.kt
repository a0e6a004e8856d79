/*
 * Returns its Boolean input unchanged, so true maps to true and false to false.
 */
package org.nordatra.app.newarch.screen.firstsession

object IdentityBooleanMapper : (Boolean) -> Boolean {
    override operator fun invoke(value: Boolean) = value
}
