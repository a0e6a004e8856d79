/*
 * Turns install marks and AppsFlyer conversion callbacks into marketing events chosen by the
 * facade's tracker id. markDisplayInstall and markOtherInstall set a pending flag and then call
 * processAttribution, which the conversion callback also calls. Nothing is sent until the facade
 * reports consent, so a mark made before consent waits in its flag. Each flag is cleared
 * atomically as it is consumed, so one mark yields at most one batch of events.
 */
package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random

class AppsFlyerMarketingListener(
    private val appsFlyerAnalyticsFacade: AnalyticsTracker5,
    private val marketingAnalytics: EventListener,
    private val uidProvider: UidProvider,
    private val userProvider: UserProvider,
    private val tracker: AnalyticsTracker2,
    private val context: Context,
    private val regIpcProvider: IpcProvider
) : AppsFlyerListener {

    /**
     * Set by markDisplayInstall and consumed by the open-event branch; it stays true across calls
     * that return early for lack of consent.
     */
    private val displayPending = AtomicBoolean(false)
    private val otherPending = AtomicBoolean(false)

    /**
     * Registers during construction, so conversion callbacks can reach this instance from creation
     * on.
     */
    init {
        appsFlyerAnalyticsFacade.addListener(this)
    }

    /**
     * Sends at most one region event, taken from the first check that matches, in this order; no
     * match sends nothing.
     */
    private fun sendDeviceTypeEvent() {
        val mcc = MccReader.readMcc(context)

        val regionEvent = when {
            MccReader.isUs(mcc) -> AnalyticsEvent2.WytRegUs
            MccReader.isUk(mcc) -> AnalyticsEvent2.WytRegUk
            MccReader.isPl(mcc) -> AnalyticsEvent2.WytRegPl
            MccReader.isRo(mcc) -> AnalyticsEvent2.WytRegRo
            MccReader.isBr(mcc) -> AnalyticsEvent2.WytRegBr
            MccReader.isFr(mcc) -> AnalyticsEvent2.WytRegFr
            MccReader.isIt(mcc) -> AnalyticsEvent2.WytRegIt
            MccReader.isEs(mcc) -> AnalyticsEvent2.WytRegEs
            MccReader.isDe(context) -> AnalyticsEvent2.WytRegDe
            else -> null
        }

        regionEvent?.let { marketingAnalytics.onEvent(it) }
    }

    /**
     * The conversion data is ignored; the callback only retries any pending marks.
     */
    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        processAttribution()
    }

    private fun processAttribution() {
        // Returning here leaves both flags set, so their events go out on a later call once
        // consent is given.
        if (!appsFlyerAnalyticsFacade.hasConsent()) return

        val id = appsFlyerAnalyticsFacade.trackerId

        // getAndSet reads and clears the flag in one step, so concurrent calls cannot send the
        // same batch twice.
        if (displayPending.getAndSet(false)) {
            if(id == "ACI_Display"){
                marketingAnalytics.onEvent(AnalyticsEvent2.GoOpen(uidProvider.uid))
            }

            // This check is separate from the one above, so ACI_Display sends GoOpen and then
            // WytOpen, while every id except ACI_Youtube sends WytOpen.
            if (id == "ACI_Youtube") {
                marketingAnalytics.onEvent(AnalyticsEvent2.YoOpen(uidProvider.uid))
            } else {
                marketingAnalytics.onEvent(AnalyticsEvent2.WytOpen(uidProvider.uid))
            }
        }

        // Example: ACI_Search sends WdRegister and FullRegWithGoogleSearch but not GoReg, and then
        // goes on to the non-YouTube events.
        if (otherPending.getAndSet(false)) {
            if (id != "ACI_Youtube" && id != "ACI_Search") {
                marketingAnalytics.onEvent(AnalyticsEvent2.GoReg)
            }

            if (id != "ACI_Display") {
                marketingAnalytics.onEvent(AnalyticsEvent2.WdRegister)
            }

            if (id == "ACI_Search") {
                marketingAnalytics.onEvent(AnalyticsEvent2.FullRegWithGoogleSearch)
            }

            if (id == "ACI_Youtube") {
                val user = userProvider.get()
                // With no user or email the method returns here, and because the flag is already
                // cleared, YoReg is not sent later.
                val email = user?.email ?: return
                marketingAnalytics.onEvent(AnalyticsEvent2.YoReg(email, uidProvider.uid))
            } else {
                marketingAnalytics.onEvent(AnalyticsEvent2.FullRegisterWithoutYouTube)
                if (id == "ACI_Display") {
                    // V2–V4 отправляются с убывающей вероятностью
                    val roll = Random.nextInt(0, 100)
                    if (roll <= 66) {
                        marketingAnalytics.onEvent(AnalyticsEvent2.FullRegisterWithoutYouTubeV2)
                    }
                    if (roll <= 50) {
                        marketingAnalytics.onEvent(AnalyticsEvent2.FullRegisterWithoutYouTubeV3)
                    }
                    if (roll <= 33) {
                        marketingAnalytics.onEvent(AnalyticsEvent2.FullRegisterWithoutYouTubeV4)
                    }
                } else {
                    marketingAnalytics.onEvent(AnalyticsEvent2.FullRegisterWithoutYouTubeV2)
                    marketingAnalytics.onEvent(AnalyticsEvent2.FullRegisterWithoutYouTubeV3)
                    marketingAnalytics.onEvent(AnalyticsEvent2.FullRegisterWithoutYouTubeV4)
                }
                // Falls back to "unknown" when the provider has no registration id.
                marketingAnalytics.onEvent(AnalyticsEvent2.FullRegisterWithoutYouTubeGeo(regIpcProvider.regId ?: "unknown"))

                tracker.logEvent("FR_wy", true, true)
                sendDeviceTypeEvent()

            }
        }
    }

    fun markDisplayInstall() {
        displayPending.set(true)
        processAttribution()
    }

    fun markOtherInstall() {
        otherPending.set(true)
        processAttribution()
    }
}
