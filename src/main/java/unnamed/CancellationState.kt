/*
 * Defines a sealed set of state objects: option items that may take input, a clear flag, a list of
 * function strings with a warning flag, and pause choices that each pair a period with a renew
 * date.
 */
package unnamed

import java.util.Date

import org.nordatra.support.cancellation.R

sealed class CancellationState {

    class OptionItem(
        val optionId: Int,
        val title: String,
        val withInput: Boolean
    )

    class OptionsState(val options: List<OptionItem>) : CancellationState()

    class ClearState(val shouldClear: Boolean) : CancellationState()

    class FunctionsState(hasFunctions: Boolean, val hasWarning: Boolean) : CancellationState() {
        /**
         * Holds four string resource ids when hasFunctions is true, otherwise an empty list;
         * hasFunctions itself is not kept as a property.
         */
        val functions = if (hasFunctions) {
            listOf(
                R.string.cancellation_subscription_function_1,
                R.string.cancellation_subscription_function_2,
                R.string.cancellation_subscription_function_3,
                R.string.cancellation_subscription_function_4
            )
        } else emptyList()
    }

    class PauseListState(val items: List<PauseInfo>) : CancellationState()

    class PauseInfo(
        val pausePeriod: SubscriptionPeriod?,
        val renewDate: Date?
    )
}
