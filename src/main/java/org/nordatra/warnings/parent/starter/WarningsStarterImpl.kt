/*
 * Sends a child's warning to a navigator dialog chosen by warning type, and places the warning
 * status card in a host container. open maps each group of types to one dialog id. The uninstalled
 * case passes only the child id, and the other groups pass the whole warning. Both paths go
 * through the shared navigator holder.
 */
package org.nordatra.warnings.parent.starter

import androidx.fragment.app.FragmentManager
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.warnings.parent.api.WarningsStarter
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType.*
import org.nordatra.warnings.parent.ui.warningStatus.WarningStatusFragment

internal class WarningsStarterImpl(private val navigatorHolder: NavigatorHolder) : WarningsStarter {

    // Numbers are the navigator's dialog ids
    override fun open(childId: String, warning: Warning) {
        // Types outside these groups fall to else and open nothing.
        when (warning.type) {
            UNINSTALLED -> showUninstalledDialog(childId)
            WAITING,
            INTERNET,
            INACCURATE_LOCATION,
            GEO_OFF,
            GEO_INACCURATE,
            -> showDialog(14, childId, warning)

            STALE,
            STATISTICS,
            WIFI_OFF,
            SIGNAL,
            DISCHARGED_WATCH,
            DISCHARGED_PHONE,
            MULTIPLE,
            -> showDialog(13, childId, warning)

            OLD_PHONE_COORD, OLD_WATCH_COORD -> showDialog(23, childId, warning)
            else -> Unit
        }
    }

    override fun attach(fragmentManager: FragmentManager, containerId: Int) {
        // A card already in the container (after a configuration change) is kept.
        if (fragmentManager.findFragmentById(containerId) is WarningStatusFragment) return
        fragmentManager.beginTransaction()
            .replace(containerId, WarningStatusFragment())
            .commit()
    }

    /**
     * If the holder has no navigator at this moment, the request is dropped and the call returns
     * null.
     */
    private fun showUninstalledDialog(childId: String) = navigatorHolder.navigator?.showDialog(
        15,
        ChildIdAndRelationArguments(childId)
    )

    private fun showDialog(
        dialogId: Int,
        childId: String,
        warning: Warning
    ) = navigatorHolder.navigator?.showDialog(dialogId, WarningArguments(childId, warning))
}
