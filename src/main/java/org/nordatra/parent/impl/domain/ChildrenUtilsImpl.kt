/*
 * Keeps the selected child's childId in SharedPreferences and resolves it, along with other
 * lookups, through ChildrenInteractor. A blank id means nothing is selected. When the stored id
 * matches no child, getSelectedChild falls back to the first approved child, reports the miss to
 * analytics, and returns a default Child if no approved child exists.
 */
package org.nordatra.parent.impl.domain

import android.content.SharedPreferences

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.auth.UserManager
import org.nordatra.base.utils.string
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.WatchWithLicenseChecker
import org.koin.core.component.KoinComponent

class ChildrenUtilsImpl(
    prefs: SharedPreferences,
    private val userManager: UserManager,
    private val analyticsTracker: AnalyticsTracker,
    private val childrenInteractor: ChildrenInteractor,
    private val watchWithLicenseChecker: WatchWithLicenseChecker
) : ChildrenUtils, KoinComponent {
    private var selectedId: String by string(prefs, "selectedChildId", "")

    override fun getSelectedChildId(): String = selectedId

    override fun childWatchHasLicense(childId: String): Boolean {
        return childrenInteractor.getChildById(childId)?.let { watchWithLicenseChecker.check(it) } ?: false
    }

    override fun getSelectedChild(): Child {
        val child = childrenInteractor.getChildById(selectedId)
        // The also block runs only on this fallback path, because ?: evaluates its right side only
        // when the lookup is null. It reports even when an approved child is found, and
        // hasApprovedChild tells the two cases apart.
        return child ?: childrenInteractor.getApprovedChildren().firstOrNull()
            .also {
                val requestedId = selectedId
                val children =
                    childrenInteractor.getChildren().joinToString { "childId: ${it.childId}, status ${it.status}" }
                analyticsTracker.track(
                    AnalyticsEvent.Map(
                        "get_selected_child_error",
                        mutableMapOf(
                            "requestedId" to requestedId,
                            "children" to children,
                            "userId" to (userManager.getUser()?.id ?: "UUD"),
                            "hasApprovedChild" to (it != null).toString()
                        )
                    )
                )
            } ?: Child()
    }

    override fun hasSelectedChild(): Boolean {
        return selectedId.isNotBlank()
    }

    override fun getChildByChildId(childId: String): Child {
        // Falls back to the first child of any status; first throws NoSuchElementException when
        // the list is empty.
        return childrenInteractor.getChildById(childId) ?: childrenInteractor.getChildren().first()
    }

    override fun getChildrenCount(): Int {
        return childrenInteractor.getChildren().size
    }

    override fun getApprovedChildrenCount(): Int {
        return childrenInteractor.getApprovedChildren().size
    }

    override fun selectChild(childId: String?) {
        // A null id clears the selection by storing an empty string, which hasSelectedChild treats
        // as no selection.
        selectedId = childId ?: ""
    }
}
