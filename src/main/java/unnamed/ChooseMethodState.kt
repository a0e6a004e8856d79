package unnamed

import org.nordatra.sources.billing.purchase.internal.screens.choosemethod.ChooseMethodResult

sealed interface ChooseMethodState : ContactsIntent {
    /**
     * result falls back to ChooseMethodResult.Closed when none is supplied.
     */
    class DefaultChooseMethodState(
        val result: ChooseMethodResult = ChooseMethodResult.Closed
    ) : ChooseMethodState
}
