package org.nordatra.core.antiremoval.parent.internal.screens.newconcept.warning

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.core.antiremoval.parent.internal.screens.newconcept.FragmentHost
import org.robolectric.RobolectricTestRunner
import unnamed.AntiRemovalWarningResult

@RunWith(RobolectricTestRunner::class)
class AntiRemovalWarningNewConceptFragmentTest {

    @Test
    fun eachButtonReportsItsChoice() {
        val host = FragmentHost(AntiRemovalWarningNewConceptFragment.newInstance(), "AntiRemovalWarningNewConceptFragment")
        assertTrue(host.texts().toString(), "Your child can remove the app" in host.texts())

        host.click("Turn on anti-removal")
        host.click("Not now")

        assertEquals(
            listOf(AntiRemovalWarningResult.Continue, AntiRemovalWarningResult.Skip),
            host.results.map { it.getSerializable("AntiRemovalWarningNewConceptFragmentResult") }
        )
    }
}
