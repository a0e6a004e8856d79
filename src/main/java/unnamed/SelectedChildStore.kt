/*
 * Keeps the selected child's id and the last non-blank selected id in shared preferences, and
 * resolves them to child objects through the children interactor. Selecting a non-blank id also
 * updates the widget. Clearing the selection leaves the last id as it was.
 */
package unnamed

import android.content.SharedPreferences
import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent

class SelectedChildStore(
    prefs: SharedPreferences,
    private val childrenInteractor: ChildrenInteractor,
    private val locationWidgetUpdater: WidgetUpdater
) : ChildRepository2, KoinComponent {

    override var selectedChildId: String by stringPreference(prefs, "selectedChildId", "")
        private set

    override var lastSelectedChildId: String by stringPreference(prefs, "lastSelectedChildId", "")
        private set

    /**
     * Falls back to the first child when the id is unknown; first() throws when there are no
     * children at all.
     */
    override fun getChildById(childId: String): Child {
        return childrenInteractor.getChildById(childId) ?: childrenInteractor.children().first()
    }

    override fun getChild(): Child {
        // Falls back to the first active child and then to a default Child(), so the result is
        // never null.
        return childrenInteractor.getChildById(selectedChildId) ?: childrenInteractor.activeChildren().firstOrNull() ?: Child()
    }

    override fun selectChild(childId: String?) {
        selectedChildId = childId.orEmpty()
        if (!childId.isNullOrBlank()) {
            lastSelectedChildId = childId
            locationWidgetUpdater.update()
        }
    }

    override val isActive: Boolean
        get() = selectedChildId.isNotBlank() && getChild().isApproved

    override val status: Int
        get() = childrenInteractor.activeChildren().size

    override val age: Int
        get() = childrenInteractor.children().size
}
