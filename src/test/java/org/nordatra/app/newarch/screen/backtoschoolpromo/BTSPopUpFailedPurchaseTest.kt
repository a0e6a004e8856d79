package org.nordatra.app.newarch.screen.backtoschoolpromo

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.failedScreenPayment.FailedPurchaseFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The back-to-school promo's failed purchase (the promo's sheet opens it on a refused purchase, with the product's sku:
 * BTSBottomSheetFragmentTest goes there; started here with the intent that the sheet sends): it offers paying on the
 * site in the payment-failed sheet; without a sku it offers nothing.
 */
@RunWith(RobolectricTestRunner::class)
class BTSPopUpFailedPurchaseTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun aFailedPromoPurchaseOffersPayingOnTheSite() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(BTSPopUpFailedPurchase::class.java,
            Intent(app, BTSPopUpFailedPurchase::class.java).putExtra("sku", "group_12_year")).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.get().supportFragmentManager.fragments.filterIsInstance<FailedPurchaseFragment>().single()
        assertTrue(sheet.view != null)
        screen.pause().stop().destroy()

        // No sku: the screen shows no sheet.
        val empty = Robolectric.buildActivity(BTSPopUpFailedPurchase::class.java,
            Intent(app, BTSPopUpFailedPurchase::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, empty.get().supportFragmentManager.fragments.size)
        empty.pause().stop().destroy()
    }
}
