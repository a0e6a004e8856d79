package unnamed

import androidx.lifecycle.ViewModel

/**
 * The block screen shown when the app is older than the remote minimum: the primary button opens
 * the store page to update; the secondary button and back close the app.
 */
class BlockAppViewModel(private val navigator: BlockAppNavigator) : ViewModel() {

    fun onPrimaryClicked() = navigator.openStorePage()

    fun onSecondaryClicked() = navigator.finishActivity()

    fun onBackPressed() = navigator.finishActivity()
}
