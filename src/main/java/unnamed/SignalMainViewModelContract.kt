package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** What the loud signal's screen (SignalMainFragment) asks of its view model (SignalMainViewModel). */
interface SignalMainViewModelContract {

    /** The screen's state. */
    val stateFlow: StateFlow<SignalMainState>

    /** The free signals left, once, when the blocked dialog should tell them. */
    val selectedIconFlow: Flow<FreeSignalsInfo>

    /** The child's avatar URL; null shows the default pin. */
    val titleFlow: Flow<String?>

    fun onStart()

    fun onResume()

    fun onStop()

    fun onSendSignalClicked()

    /** The help's switch: the paywall when the signal is not unlimited. */
    fun onScreenShown()

    fun onDetailsClicked()

    /** The blocked dialog's way to the plans. */
    fun onBackPressed()

    fun onCloseClicked()
}
