package unnamed

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.robolectric.RobolectricTestRunner

/** When the success case is due: App's interactor, as the signal screen and the sharing receiver ask it. */
@RunWith(RobolectricTestRunner::class)
class SuccessCasePrefsTest {

    @get:Rule
    val start = AppWithBackend()

    private val interactor: SuccessCaseInteractor = KoinJavaComponent.get(SuccessCaseInteractor::class.java)

    private fun use(feature: PaywallFeature, referrer: String): Boolean {
        interactor.recordFunctionUsed(feature)
        return interactor.shouldShowFunction(feature, referrer)
    }

    /** The first success shows the offer, then every fifth one while the user neither rated nor shared. */
    @Test
    fun dueOnTheFirstSuccessThenEveryFifth() {
        val shown = (1..11).map { use(PaywallFeature.SIGNAL, "noise") }

        assertEquals(listOf(1, 6, 11), shown.indices.filter { shown[it] }.map { it + 1 })
        assertEquals(setOf(PaywallFeature.SIGNAL), interactor.getTriedFunctions())
    }

    /** A shared location (an investment case) shows only a rating; the offer it held back shows on the next use. */
    @Test
    fun anInvestmentCaseHoldsItsOfferForTheNextUse() {
        assertEquals(false, use(PaywallFeature.SHARING_ONE_DAY, "child_geo_share"))

        assertEquals(true, use(PaywallFeature.PLACES, "zones"))
        assertEquals(ParentActionType.INVITE_FAMILY, KoinJavaComponent.get<ChildStatusHandler>(ChildStatusHandler::class.java).getAction())
    }
}
