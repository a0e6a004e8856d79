/*
 * Holds the cancellation survey answers and an optional pause period, where hasNoPausePeriod
 * checks for null.
 */
package unnamed


import org.nordatra.billing.domain.BillingInteractor
data class CancellationState(
    val surveyId: Int? = null,
    val chosenOptionId: Int? = null,
    val input: String? = null,
    val pausePeriod: BillingInteractor.PausePeriod? = null,
) {
    fun hasNoPausePeriod(): Boolean = pausePeriod == null
}
