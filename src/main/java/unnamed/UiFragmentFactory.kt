/*
 * Maps a LicenseState UI type to a fragment paired with a string.
 */
package unnamed

import androidx.fragment.app.Fragment

class UiFragmentFactory {
    fun createFragment(uiType: LicenseState.UiType): Pair<Fragment, String> {
        TODO()
    }
}
