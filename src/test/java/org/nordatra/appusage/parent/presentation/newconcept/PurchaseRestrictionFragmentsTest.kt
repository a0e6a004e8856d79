package org.nordatra.appusage.parent.presentation.newconcept

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.appusage.parent.presentation.newconcept.purchaserestriction.instruction.PurchaseRestrictionInstructionFragment
import org.nordatra.appusage.parent.presentation.newconcept.purchaserestriction.onboarding.PurchaseRestrictionOnboardingStartNewConceptFragment
import org.nordatra.appusage.parent.presentation.newconcept.purchaserestriction.warning.PurchaseRestrictionWarningNewConceptFragment
import org.nordatra.core.antiremoval.parent.internal.screens.newconcept.FragmentHost
import org.robolectric.RobolectricTestRunner
import unnamed.SingleSKUPeriod

@RunWith(RobolectricTestRunner::class)
class PurchaseRestrictionFragmentsTest {

    @Test
    fun onboardingConfirms() {
        val host = FragmentHost(PurchaseRestrictionOnboardingStartNewConceptFragment.create(), "PurchaseRestrictionOnboardingStartNewConceptFragment")
        host.click("Okay")
        assertEquals(true, host.results.single().getBoolean("PurchaseRestrictionOnboardingStartNewConceptFragmentResult"))
    }

    @Test
    fun instructionShowsNumberedStepsAndConfirms() {
        val host = FragmentHost(PurchaseRestrictionInstructionFragment.create(), "PurchaseRestrictionInstructionFragment")
        assertEquals("2. Turn on authentication for purchases", host.texts()[2])
        host.click("Done")
        assertEquals(1, host.results.size)
    }

    @Test
    fun warningReportsThePickedPeriod() {
        val host = FragmentHost(PurchaseRestrictionWarningNewConceptFragment.create(), "PurchaseRestrictionWarningNewConceptFragment")
        host.click("Subscribe for a month")
        host.click("Subscribe for a year")
        assertEquals(
            listOf(SingleSKUPeriod.MONTH, SingleSKUPeriod.YEAR),
            host.results.map { it.getSerializable("PurchaseRestrictionWarningNewConceptFragmentResult") }
        )
    }
}
