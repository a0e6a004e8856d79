package unnamed

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.auth.UserManager
import org.robolectric.RobolectricTestRunner

/**
 * The payment methods a purchase offers (App's StoreListingProvider): the user's "paymentMethods" setting, in its
 * order, without the methods of a type the app does not know; a setting that does not parse (a harmless mistake the
 * source checks for) falls back to the build's store, as does the promotion's list, which no source names.
 */
@RunWith(RobolectricTestRunner::class)
class StoreListingProviderTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun theUsersMethodsAreOfferedAndASettingThatDoesNotParseLeavesTheBuildsStore() {
        TodoRepositoryTest.signIn(backend.server)
        val users = KoinJavaComponent.get<UserManager>(UserManager::class.java)
        val listing = KoinJavaComponent.get<StoreListingProvider>(StoreListingProvider::class.java)
        fun setting(value: String) = users.updateUserData(users.user!!.apply { setSetting("paymentMethods", value) }, "test")
        val googlePlay = PaymentOption.Store(org.nordatra.strings.R.string.google_play, org.nordatra.billing.configurator.R.drawable.ic_googleplay)

        setting("""[{"type":"browser","name":"Site","productGroup":"web_pay","params":{"payment_method":"bank_card"}},{"type":"coupon"},{"type":"store"}]""")
        assertEquals(listOf(PaymentOption.Browser("Site", "", "web_pay", mapOf("payment_method" to "bank_card")), googlePlay), listing.getStores())

        setting("""[{"type":"browser",""")
        assertEquals(listOf(googlePlay), listing.getStores())
        assertEquals(listOf(googlePlay), listing.getFallbackStores())
    }
}
