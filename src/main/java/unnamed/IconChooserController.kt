/*
 * Contract for an icon chooser screen, exposing state, title and selected item as flows and taking
 * lifecycle and click events.
 */
package unnamed

interface IconChooserController {
    fun onBackPressed()

    fun onScreenShown()

    fun getStateFlow(): ValueFlow<IconChooserState?>

    fun getTitleFlow(): ValueFlow<String?>

    fun getSelectedIconFlow(): ValueFlow<FreeSignalsInfo?>

    fun onDetailsClicked()

    fun onCloseClicked()

    fun onStart()

    fun onStop()

    fun onPause()

    fun onResume()
}
