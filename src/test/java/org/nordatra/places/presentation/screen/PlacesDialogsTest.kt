package org.nordatra.places.presentation.screen

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.button.MaterialButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.places.R
import org.nordatra.places.presentation.screen.delete.DeleteFrequentlyVisitedPlaceDialogFragment
import org.nordatra.places.presentation.screen.delete.DeleteSafeZoneDialogFragment
import org.nordatra.places.presentation.screen.error.ErrorFullScreenPopup
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BackgroundType
import unnamed.IllustrationType
import unnamed.PopupContentView

@RunWith(RobolectricTestRunner::class)
class PlacesDialogsTest {

    private val events = mutableListOf<String>()
    private val results = mutableListOf<Pair<String, Bundle>>()

    private val tracker = object : AnalyticsTracker {
        override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) { events += event.action }
        override fun trackSync(event: AnalyticsEvent) = true
    }

    @After
    fun tearDown() = stopKoin()

    private fun show(dialog: DialogFragment, vararg keys: String): DialogFragment {
        startKoin { modules(module { single<AnalyticsTracker> { tracker } }) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight)
        keys.forEach { key -> activity.supportFragmentManager.setFragmentResultListener(key, activity) { k, b -> results += k to b } }
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun DialogFragment.click(id: Int) {
        requireView().findViewById<MaterialButton>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deleteSafeZoneNamesTheZoneAndReportsTheDeletion() {
        val dialog = show(DeleteSafeZoneDialogFragment.newInstance("School"), "DeleteSafeZoneResult")
        assertEquals("Places delete title: School", dialog.requireView().findViewById<PopupContentView>(R.id.popup).title.toString())
        dialog.click(R.id.deleteButton)
        assertEquals(listOf("DeleteSafeZoneResult"), results.map { it.first })
        assertEquals(listOf("zones_place_delete_popup_show", "zones_place_delete_popup_clicked"), events)
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun deleteFrequentlyVisitedPlaceSendsThePlaceId() {
        val args = DeleteFrequentlyVisitedPlaceDialogFragment.Arguments(42, "Kid", true, "Main st", 3)
        show(DeleteFrequentlyVisitedPlaceDialogFragment.newInstance(args), "DeleteFrequentlyVisitedPlaceResult")
            .click(R.id.deleteButton)
        assertEquals(42L, results.single().second.getLong("DeleteFrequentlyVisitedPlaceId"))
        assertEquals(listOf("recommended_place_delete_confirmation_shown"), events)
    }

    @Test
    fun errorPopupResultOnlyFromTheActionButton() {
        val params = ErrorFullScreenPopup.Params(BackgroundType.values().first(), IllustrationType.values().first(), "Title", "Sub")
        show(ErrorFullScreenPopup.newInstance(params), "ErrorFullScreenPopupResult").click(R.id.closeButton)
        assertTrue(results.isEmpty())
        show(ErrorFullScreenPopup.newInstance(params).also { stopKoin() }, "ErrorFullScreenPopupResult").click(R.id.actionButton)
        assertEquals(listOf("ErrorFullScreenPopupResult"), results.map { it.first })
    }
}
