/*
 * A deferred action that holds one SafeZone and passes it to the presenter's applySafeZone when
 * invoked.
 */
package org.nordatra.app.newarch.screen.firstsession

import unnamed.FeatureSource.SafeZone

class ApplyPurchaseAction(
        private val presenter: FirstSessionPresenter,
        private val safeZone: SafeZone
    ) : () -> Unit {
        override fun invoke() {
            presenter.applySafeZone(safeZone)
        }
    }
