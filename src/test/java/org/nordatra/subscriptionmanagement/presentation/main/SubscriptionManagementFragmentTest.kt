package org.nordatra.subscriptionmanagement.presentation.main

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import java.text.DateFormat
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.restartApp
import org.nordatra.app.views.menu.menuItemFactories.SubscriptionManagementItemFactory
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.family.parent.Child
import org.nordatra.sound_around.subscriptionmanagement.R
import org.nordatra.subscriptionmanagement.presentation.cancellationConfirmation.SubscriptionCancellationConfirmationFragment
import org.nordatra.subscriptionmanagement.presentation.pausePeriodSelection.SubscriptionPausePeriodSelectionFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Screen 58, which the menu's subscription item opens (SubscriptionManagerStarter) for a parent with an active
 * subscription: billing's cached license, bought earlier (the stand-in sells none; signed out, billing keeps it).
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionManagementFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app
    private var host: ActivityController<MainActivity>? = null
    private val paidTill = Date(2_000_000_000_000)

    @After
    fun tearDown() {
        host?.pause()?.stop()?.destroy()
    }

    private inline fun <reified T : Fragment> MainActivity.shown(): T? =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.filterIsInstance<T>().firstOrNull()

    /** Starts the app with [license] bought earlier and opens the menu's subscription item: the license's block. */
    private fun openFromMenu(license: BillingInformation): Pair<MainActivity, View> {
        app.getSharedPreferences("BillingRepository", Context.MODE_PRIVATE).edit()
            .putString("billingInformation", KoinJavaComponent.get<Gson>(Gson::class.java).toJson(license)).commit()
        restartApp(app)
        KoinJavaComponent.get<SubscriptionManagementItemFactory>(SubscriptionManagementItemFactory::class.java).create()
            .showFunction(app, Child("12"))
        host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = host!!.get()
        fun block() = activity.shown<SubscriptionManagementFragment>()?.view?.findViewById<View>(R.id.license)
        waitFor("the license on screen 58") { block()?.visibility == View.VISIBLE }
        return activity to block()!!
    }

    @Test
    fun aStoreSubscriptionShowsItsPlanAndStateAndItsCancelAsksToConfirm() {
        val (activity, license) = openFromMenu(BillingInformation(
            state = BillingInformationState.ACTIVE, paidTill = paidTill.time, autoRenewingState = true, period = BillingInformationPeriod.MONTH,
            billingType = BillingInformationBillingType.GOOGLE_PLAY, productType = BillingInformationProductType.SUBSCRIPTION
        ))
        assertEquals(app.getString(R.string.subscription_management_plan, "month"), license.findViewWithTag<TextView>("plan").text.toString())
        assertEquals(
            app.getString(R.string.subscription_management_state_renews, DateFormat.getDateInstance(DateFormat.MEDIUM).format(paidTill)),
            license.findViewWithTag<TextView>("state").text.toString()
        )

        license.findViewWithTag<View>("cancel").performClick()
        waitFor("the cancellation's confirmation") { activity.shown<SubscriptionCancellationConfirmationFragment>()?.view != null }
    }

    /** Keeping the subscription on its confirmation goes back to screen 58, whose view, made anew, shows the license. */
    @Test
    fun keepingTheSubscriptionShowsItsBlockAgain() {
        val (activity, license) = openFromMenu(BillingInformation(
            state = BillingInformationState.ACTIVE, paidTill = paidTill.time, autoRenewingState = true, period = BillingInformationPeriod.MONTH,
            billingType = BillingInformationBillingType.GOOGLE_PLAY, productType = BillingInformationProductType.SUBSCRIPTION
        ))
        license.findViewWithTag<View>("cancel").performClick()
        waitFor("the cancellation's confirmation") { activity.shown<SubscriptionCancellationConfirmationFragment>()?.view != null }

        activity.shown<SubscriptionCancellationConfirmationFragment>()!!.requireView()
            .findViewById<Button>(org.nordatra.styles.parent.R.id.secondButton).performClick()
        fun block() = activity.shown<SubscriptionManagementFragment>()?.view?.findViewById<View>(R.id.license)
        waitFor("the license on screen 58's new view") { block().let { it != null && it !== license && it.visibility == View.VISIBLE } }
    }

    /**
     * The cancel of a subscription the app can pause (paid on the site, renewing, active) opens screen 61, the pause
     * period's choice: each period with the day it comes back, then cancelling for good.
     */
    @Test
    fun cancelOfAPausableSubscriptionOffersThePausePeriods() {
        val (activity, license) = openFromMenu(BillingInformation(
            state = BillingInformationState.ACTIVE, paidTill = paidTill.time, autoRenewingState = true,
            billingType = BillingInformationBillingType.YANDEX_KASSA, productId = 7, productType = BillingInformationProductType.SUBSCRIPTION
        ))
        license.findViewWithTag<View>("cancel").performClick()
        fun selection() = activity.shown<SubscriptionPausePeriodSelectionFragment>()
        waitFor { selection()?.view != null }

        val periods = selection()!!.requireView().findViewById<RadioGroup>(R.id.periods)
            .let { group -> (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() } }
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        assertEquals(
            BillingInteractor.PausePeriod.values().map {
                app.getString(R.string.subscription_management_pause_for_months, it.months, format.format(it.addToDate(paidTill)))
            } + app.getString(R.string.subscription_management_pause_forever),
            periods
        )
    }
}
