package unnamed

import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.PaymentEndpoints
import org.robolectric.RobolectricTestRunner

/**
 * The web payment's data as its screens ask for it: a tariff of the user's price group priced by the backend in the
 * products' currency (the ruble as its sign), another group's tariff not offered, and an order of the product at
 * its price that opens its payment page.
 */
@RunWith(RobolectricTestRunner::class)
class WebPayInternalInteractorTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun aTariffOfTheUsersGroupIsPricedAndOrderedAtItsPrice() = runBlocking {
        TodoRepositoryTest.signIn(backend.server)
        val interactor = KoinJavaComponent.get<WebPayInternalInteractor>(WebPayInternalInteractor::class.java)
        KoinJavaComponent.get<CurrencyProvider>(CurrencyProvider::class.java).setCurrency("RUB")
        val group = priceGroup()

        val month = interactor.getProduct("group_${group}_month", "web_pay")!!
        assertEquals("299.0 ₽", month.price)
        assertNull(interactor.getProduct("group_${group % 19 + 1}_month", "web_pay"))

        val order = interactor.getPaymentOrder(month, null, null, emptyMap())!!
        assertTrue(order.url, order.url.contains("/payment/page?order="))
        val held = backend.server.part(PaymentEndpoints::class.java).orders.values.single()
        assertEquals(order.contractId, held.contractId)
        assertEquals(299.0, held.price, 0.0)
    }

    companion object {
        /** The device's price group, which the stand-in gives its first device, group 1 (the products are priced in it). */
        fun priceGroup(): Int {
            val priceGroups = KoinJavaComponent.get<EventFlowProvider>(EventFlowProvider::class.java)
            waitFor("the device's price group", tick = Duration.ofMillis(50)) { priceGroups.events.value == PriceGroup.GROUP_1 }
            return priceGroups.events.value.group
        }
    }
}
