package org.nordatra.app.classes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.api.ApiException
import org.nordatra.app.api.ApiExceptionType
import org.nordatra.app.classes.billing_information.extensions.MonthToAnnualMigrationInfo
import org.nordatra.app.classes.billing_information.extensions.getMonthToAnnualMigrationInfo
import org.nordatra.app.stopTestKoin
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import org.nordatra.network.APIResult
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rules of the shared pieces that the screens rest on: the month-to-year offer and the API errors. */
@RunWith(RobolectricTestRunner::class)
class SharedPiecesTest {

    @Before
    fun startApp() {
        stopTestKoin()
        (RuntimeEnvironment.getApplication() as App).initialize()
    }

    @After
    fun stop() = stopTestKoin()

    @Test
    fun yearOfferClosedStaysHiddenOnlyUntilTheNextPayment() {
        val monthly = BillingInformation(
            paidTill = 1_700_000_000_000,
            billingType = BillingInformationBillingType.GOOGLE_PLAY,
            productType = BillingInformationProductType.SUBSCRIPTION,
            period = BillingInformationPeriod.MONTH,
        )
        assertNotNull(monthly.getMonthToAnnualMigrationInfo())
        assertNull(monthly.copy(period = BillingInformationPeriod.YEAR).getMonthToAnnualMigrationInfo())

        MonthToAnnualMigrationInfo.cancel(monthly)
        assertNull(monthly.getMonthToAnnualMigrationInfo())
        // The next monthly renewal moves paidTill, and the offer shows again.
        assertNotNull(monthly.copy(paidTill = monthly.paidTill + 30L * 24 * 3600 * 1000).getMonthToAnnualMigrationInfo())
    }

    @Test
    fun serverErrorKeepsItsCodeAndTellsTheCommonError() {
        val unknown = ApiException(APIResult<Any>().apply { code = 500; exception = IllegalStateException("boom") })
        assertEquals(ApiExceptionType.UNKNOWN, unknown.type)
        assertEquals(500, unknown.code)
        assertEquals("boom", unknown.cause?.message)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_error_common), unknown.message)

        val network = ApiException(APIResult<Any>().apply { code = ApiExceptionType.NETWORK.code })
        assertEquals(ApiExceptionType.NETWORK, network.type)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_error_network), network.message)
    }
}
