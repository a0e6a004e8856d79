/*
 * Takes an address lookup result and, only when it succeeded with a non-null address, hands the
 * presenter an address resolved against mapLocation.
 */
package org.nordatra.app.newarch.screen.firstsession

import unnamed.AddressValue
import unnamed.GeoPoint

class AddressResultHandler(
    private val presenter: FirstSessionPresenter,
    private val mapLocation: GeoPoint?
) : (AddressValue<String>) -> Unit {
    override operator fun invoke(value: AddressValue<String>) = presenter.run {
        if (value.isSuccess()) {
            // mapLocation must be non-null by this point, because the !! throws otherwise.
            value.getValue()?.let { address ->
                applyAddressResult(resolveAddress(mapLocation!!, address))
            }
        }
    }
}
