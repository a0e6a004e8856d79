package org.nordatra.app.newarch.service.pinguinator

import io.reactivex.Completable
import io.reactivex.Observable

/** The map helper (Pingo) for the screens: its state, and turning it on or off. */
class PinguinatorInteractor(private val repository: PinguinatorRepository) {

    fun observeResult(): Observable<PenguinResult> = repository.observe()

    fun updateEnabled(enabled: Boolean): Completable = repository.enable(enabled)

    fun isPinguinatorEnabled(): Boolean = repository.isEnabledPingo()

    /** Points the helper's page at the given url. */
    fun openUrl(url: String) = repository.changeUrl(url)
}
