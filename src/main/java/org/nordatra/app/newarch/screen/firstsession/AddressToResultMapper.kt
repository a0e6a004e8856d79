/*
 * Wraps a plain address string in an AddressValue, without checking it.
 */
package org.nordatra.app.newarch.screen.firstsession

import unnamed.AddressValue

object AddressToResultMapper : (String) -> AddressValue<String> {
    override operator fun invoke(value: String) = AddressValue(value)
}
