package org.nordatra.sos.presentation.withLive

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import unnamed.SosWithLiveManager

/**
 * The map screen's SOS-with-live card (SosWithLiveFragment) for a child, in the container the map
 * gives: shown once per child (a second show for the same child keeps the card), removed by hide.
 */
class SosWithLiveCardManager : SosWithLiveManager {

    override fun show(fragmentManager: FragmentManager, containerId: Int, childId: String) {
        val shown = fragmentManager.findFragmentByTag(TAG)
        if (shown != null && shown.arguments?.getString("CHILD_ID") == childId) return
        val card = SosWithLiveFragment().apply { arguments = bundleOf("CHILD_ID" to childId) }
        fragmentManager.beginTransaction().replace(containerId, card, TAG).commitAllowingStateLoss()
    }

    override fun hide(fragmentManager: FragmentManager) {
        val shown = fragmentManager.findFragmentByTag(TAG) ?: return
        fragmentManager.beginTransaction().remove(shown).commitAllowingStateLoss()
    }

    private companion object {
        const val TAG = "SosWithLiveFragment"
    }
}
