package unnamed

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.app.functions.Functions
import org.nordatra.family.parent.Child
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor

/**
 * The children list's helpers for a child's functions.
 */
object ChildrenListUtils : KoinComponent {

    private val soundEnabledInteractor: SoundEnabledInteractor by inject()

    /**
     * The menu items of [child]'s functions (Functions' list for its platform, in its order): each
     * function id as the item of that key; functions the menu has no item for are left out.
     */
    /** Opens the function [functionId] (one of Functions') for [child]; an unknown id opens nothing. */
    @JvmStatic
    fun openFunction(activity: Context, functionId: String, child: Child, referrer: String) {
        Functions.functions[functionId]?.showFunction(activity, child, referrer)
    }

    @JvmStatic
    fun menuItemsFor(child: Child): List<ItemType> =
        Functions.getFunctionsForChild(child, soundEnabledInteractor.isSoundEnabled())
            .mapNotNull { function -> ItemType.entries.firstOrNull { it.getKey() == function?.functionId } }
}
