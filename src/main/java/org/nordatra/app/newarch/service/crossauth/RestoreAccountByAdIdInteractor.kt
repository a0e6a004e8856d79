/*
 * Restores an account from the advertising ID at most once, as tracked by a stored flag, then
 * forces a children sync.
 */
package org.nordatra.app.newarch.service.crossauth

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.ad_id.AdId
import org.nordatra.base.utils.boolean_
import org.nordatra.family.parent.ChildrenInteractor

class RestoreAccountByAdIdInteractor(
    private val crossAuthRepository: CrossAuthRepository,
    private val adId: AdId,
    sharedPreferences: SharedPreferences,
    private val childrenInteractor: ChildrenInteractor
) {

    private var alreadyTriedToRestore by boolean_(sharedPreferences, TRIED_TO_RESTORE_BY_AD_ID, false)

    fun tryToRestore(): Completable = if (alreadyTriedToRestore) {
        Completable.complete()
    } else {
        // Set before the Completable is subscribed, so later calls complete at once even if this
        // attempt fails or is never subscribed.
        alreadyTriedToRestore = true
        // fromCallable defers adId.get() until subscription, and an error there or in the restore
        // skips forceUpdateSync.
        Single.fromCallable { adId.get() }
            .flatMapCompletable { crossAuthRepository.restoreAccountByAdId(it) }
            .doOnComplete { childrenInteractor.forceUpdateSync() }
    }

    companion object {
        private const val TRIED_TO_RESTORE_BY_AD_ID = "tried_to_restore_by_ad_id"
    }
}
