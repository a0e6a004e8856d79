package unnamed

import org.nordatra.sources.billing.purchase.internal.screens.choosemethod.ChooseMethodResult

sealed interface ChooseMethodState : ContactsIntent {
    /**
     * result falls back to ChooseMethodResult.Default when none is supplied.
     */
    class DefaultChooseMethodState(
        val result: ChooseMethodResult = ChooseMethodResult.Default
    ) : ChooseMethodState
}
