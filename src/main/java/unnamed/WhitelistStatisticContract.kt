package unnamed

import kotlinx.coroutines.flow.StateFlow

/** What the whitelist statistics screen (WhitelistStatisticFragment) reads of its view model and tells it. */
interface WhitelistStatisticContract {
    val state: StateFlow<WhitelistStatisticState>

    fun trackShown()

    fun onCloseClicked()

    fun onUpgradeClicked()

    fun onStop()

    fun onToggleSwitched(isOn: Boolean)
}
