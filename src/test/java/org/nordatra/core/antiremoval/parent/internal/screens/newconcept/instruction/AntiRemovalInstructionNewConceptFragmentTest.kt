package org.nordatra.core.antiremoval.parent.internal.screens.newconcept.instruction

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.core.antiremoval.parent.internal.screens.newconcept.FragmentHost
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AntiRemovalInstructionNewConceptFragmentTest {

    @Test
    fun showsStepsAndOkayConfirms() {
        val host = FragmentHost(AntiRemovalInstructionNewConceptFragment.newInstance(), "AntiRemovalInstructionNewConceptFragment")
        val texts = host.texts()
        assertTrue(texts.toString(), "How to turn on anti-removal" in texts)
        assertTrue(texts.toString(), "3. Give the app the permission it asks for." in texts)
        assertEquals(0, host.results.size)

        host.click("Got it")

        assertEquals(true, host.results.single().getBoolean("AntiRemovalInstructionNewConceptFragmentResult"))
    }
}
