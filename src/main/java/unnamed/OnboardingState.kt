/*
 * Gathers onboarding conditions from three sources. Two flags are persisted in a private
 * SharedPreferences file. Ad-load state comes from the injected presenter. Gift eligibility comes
 * from the sharer, gated by a build flag. The setters only ever write true, and nothing shown here
 * clears either flag.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class OnboardingState(
    private val appRater: AdPresenter,
    private val sharer: MinutesGiftSharer,
    context: Context,
    private val buildConfigProvider: BuildConfigProvider
) {
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "LiveUsageChecker",
        Context.MODE_PRIVATE
    )

    fun isAgreementAccepted(): Boolean =
        preferences.getBoolean(IS_AGREEMENT_ACCEPTED, false)

    fun isGreetingsShown(): Boolean =
        preferences.getBoolean(IS_GREETINGS_SHOWN, false)

    fun isAdLoaded(): Boolean =
        appRater.isLoaded()

    /**
     * Short-circuits, so the sharer is not consulted when the build flag is off.
     */
    fun shouldShowOnboarding(): Boolean =
        buildConfigProvider.isBeautifulOfferEnabled() &&
        sharer.shouldShowGift()

    fun loadedState(): ed8<Boolean> =
        appRater.loadedState()

    fun observeGranted(): ed8<Boolean> =
        sharer.observeGranted()

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences update at once, so an
     * immediate isGreetingsShown() already returns true.
     */
    fun setGreetingsShown() {
        preferences.edit()
            .putBoolean(IS_GREETINGS_SHOWN, true)
            .apply()
    }

    fun setAgreementAccepted() {
        preferences.edit()
            .putBoolean(IS_AGREEMENT_ACCEPTED, true)
            .apply()
    }
}

private const val IS_AGREEMENT_ACCEPTED = "isAgreementAccepted"

private const val IS_GREETINGS_SHOWN = "isGreetingsShown"
