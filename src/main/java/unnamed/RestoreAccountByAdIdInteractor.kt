/*
 * Restores the account from the ad ID through the authentication interactor. It does this only
 * while a flag kept in SharedPreferences is false, so later calls skip the attempt.
 */
package unnamed

import android.content.SharedPreferences

class RestoreAccountByAdIdInteractor(
    private val authenticationInteractor: AuthenticationInteractor,
    private val adId: StringSupplier,
    sharedPreferences: SharedPreferences,
) {

    private var alreadyTriedToRestore: Boolean by booleanPreference(
        sharedPreferences = sharedPreferences,
        preferenceName = KEY_ALREADY_TRIED_TO_RESTORE_BY_AD_ID,
        defaultValue = false
    )

    fun tryToRestore(): en1 {
        if (alreadyTriedToRestore) {
            return en1.g()
        }
        // The flag is set before the restore is built or run, so even a failed attempt is not
        // retried.
        alreadyTriedToRestore = true
        return qjb.v { adId.get() }.s { id ->
            en1.t {
                runBlockingIn {
                    authenticationInteractor.restoreByAdId(id)
                }
            }
        }
    }

    companion object {
        private const val KEY_ALREADY_TRIED_TO_RESTORE_BY_AD_ID = "tried_to_restore_by_ad_id"
    }
}
