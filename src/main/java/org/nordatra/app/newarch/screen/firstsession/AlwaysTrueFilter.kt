/*
 * A Boolean predicate that ignores its input and always returns true.
 */
package org.nordatra.app.newarch.screen.firstsession

object AlwaysTrueFilter : (Boolean) -> Boolean {
    override operator fun invoke(value: Boolean) = true
}
