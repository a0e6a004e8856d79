package org.nordatra.migrate_to_ru_gmd

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.LauncherStart
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.auth.UserManager
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The offer to install the regional app: the server's flags on the user turn the popup and the banner on;
 * the popup shows itself at most once a day, and only with the words its flag sends.
 */
@RunWith(RobolectricTestRunner::class)
class MigrateToRuGmdTest {

    private fun LauncherStart.signInWith(settings: Map<String, String>): MigrateToRuGmd {
        TodoRepositoryTest.signIn(server)
        val userManager = KoinJavaComponent.get<UserManager>(UserManager::class.java)
        val user = userManager.user!!
        user.settings = HashMap(settings)
        userManager.updateUserData(user, "flags")
        return KoinJavaComponent.get(MigrateToRuGmd::class.java)
    }

    private fun shownTitle(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.findViewById<TextView>(org.nordatra.migrate_to_ru_gmd.impl.R.id.title)?.text?.toString()

    @Test
    fun theFlaggedPopupShowsOnceADayButAPushShowsItAgain() {
        LauncherStart().use { start ->
            val offer = start.signInWith(mapOf(
                "fmk_migration_popup" to "1",
                "fmk_migration_popup_text" to """{"title":"Our new app","text":"Move over","button":"Install","link":"https://example.org/app"}""",
                "fmk_migration_banner" to "1",
            ))
            assertTrue(offer.shouldShowBannerOfferToInstallRuGmd())

            assertTrue(offer.showPopupOfferToInstallRuGmdIfNeeded())
            assertEquals("Our new app", shownTitle())
            ShadowDialog.getLatestDialog().dismiss()

            // Within 24 hours the automatic offer stays away; a push still brings it.
            assertFalse(offer.showPopupOfferToInstallRuGmdIfNeeded())
            assertNull(shownTitle())
            offer.showPopupOfferToInstallRuGmd()
            assertEquals("Our new app", shownTitle())
            ShadowDialog.getLatestDialog().dismiss()
        }
    }

    @Test
    fun aFlagOtherThanOneOrWordsThatDoNotParseShowNothing() {
        LauncherStart().use { start ->
            // "true" is not the "1" the server sends for an offer that is on.
            val offer = start.signInWith(mapOf(
                "fmk_migration_popup" to "true",
                "fmk_migration_popup_text" to """{"title":"Our new app"}""",
                "fmk_migration_banner" to "true",
            ))
            assertFalse(offer.shouldShowBannerOfferToInstallRuGmd())
            assertFalse(offer.showPopupOfferToInstallRuGmdIfNeeded())

            // A flag that is on, but words that are no JSON: nothing shows, and the day's show is not used up.
            val userManager = KoinJavaComponent.get<UserManager>(UserManager::class.java)
            val user = userManager.user!!
            user.settings = hashMapOf("fmk_migration_popup" to "1", "fmk_migration_popup_text" to "{not json")
            userManager.updateUserData(user, "flags")
            assertFalse(offer.showPopupOfferToInstallRuGmdIfNeeded())
            assertNull(shownTitle())
            user.settings = hashMapOf("fmk_migration_popup" to "1", "fmk_migration_popup_text" to """{"title":"Now"}""")
            userManager.updateUserData(user, "flags")
            assertTrue(offer.showPopupOfferToInstallRuGmdIfNeeded())
            assertEquals("Now", shownTitle())
            ShadowDialog.getLatestDialog().dismiss()
        }
    }
}
