package unnamed

import androidx.fragment.app.FragmentManager

/** Shows the SOS-with-live panel of a child in a container of the map screen, and hides it. */
interface SosWithLiveManager {
    fun show(fragmentManager: FragmentManager, containerId: Int, childId: String)

    fun hide(fragmentManager: FragmentManager)
}
