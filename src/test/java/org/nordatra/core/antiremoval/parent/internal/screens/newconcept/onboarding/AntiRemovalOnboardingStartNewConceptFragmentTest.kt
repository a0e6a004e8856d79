package org.nordatra.core.antiremoval.parent.internal.screens.newconcept.onboarding

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.core.antiremoval.parent.internal.screens.newconcept.FragmentHost
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AntiRemovalOnboardingStartNewConceptFragmentTest {

    @Test
    fun showsOnboardingAndOkayConfirms() {
        val host = FragmentHost(AntiRemovalOnboardingStartNewConceptFragment.newInstance(), "AntiRemovalOnboardingStartNewConceptFragment")
        assertTrue(host.texts().toString(), "Protect the app from removal" in host.texts())
        assertEquals(0, host.results.size)

        host.click("Okay")

        assertEquals(true, host.results.single().getBoolean("AntiRemovalOnboardingStartNewConceptFragmentResult"))
    }
}
