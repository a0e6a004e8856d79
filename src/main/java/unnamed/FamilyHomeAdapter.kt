/*
 * Shows family-home items in a list by registering one delegate per kind of item. The companion
 * callback diffs list updates. The child delegate gets the lifecycle, the resources provider and
 * the child, location and pin lookup functions. The add delegate wraps the click callback.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import org.nordatra.family.parent.Child
import org.nordatra.support.emergencycontacts.internal.presentation.familyhome.FamilyHomeItem

internal class FamilyHomeAdapter(
    lifecycle: Lifecycle,
    resourcesProvider: ResourcesProvider,
    onAddButtonClicked: () -> Unit,
    getChild: (String) -> Child,
    getLocationModel: suspend (String) -> ChildLocationUpdate?,
    getPin: suspend (String) -> PinPathMapObject?
) : DelegationAdapter<FamilyHomeItem>(DiffCallback) {
    /**
     * Registers six delegates; only the add and child delegates receive constructor arguments.
     */
    init {
        delegatesManager
            .addDelegate(createPinDelegate())
            .addDelegate(createTitleDelegate())
            .addDelegate(createParentItemDelegate())
            .addDelegate(createAddItemDelegate { onAddButtonClicked() })
            .addDelegate(createChildItemDelegate(lifecycle, getChild, resourcesProvider, getLocationModel, getPin))
            .addDelegate(createChildNameDelegate())
    }

    companion object DiffCallback : DiffUtil.ItemCallback<FamilyHomeItem>() {
        /**
         * Two items of the same listed subtype match on one key field. For example, two Child2
         * entries with childId "a" are the same item even if other fields differ. Any other pair
         * matches only when both have the same class.
         */
        override fun areItemsTheSame(
            oldItem: FamilyHomeItem,
            newItem: FamilyHomeItem
        ): Boolean = when {
            newItem is FamilyHomeItem.Contact && oldItem is FamilyHomeItem.Contact -> oldItem.name == newItem.name
            newItem is FamilyHomeItem.Child2 && oldItem is FamilyHomeItem.Child2 -> oldItem.childId == newItem.childId
            newItem is FamilyHomeItem.ChildNoLocation && oldItem is FamilyHomeItem.ChildNoLocation -> oldItem.childId == newItem.childId
            newItem is FamilyHomeItem.Image && oldItem is FamilyHomeItem.Image -> oldItem.id == newItem.id
            newItem is FamilyHomeItem.AddButton && oldItem is FamilyHomeItem.AddButton -> oldItem.title == newItem.title
            else -> oldItem.javaClass == newItem.javaClass
        }

        override fun areContentsTheSame(oldItem: FamilyHomeItem, newItem: FamilyHomeItem) = oldItem == newItem
    }
}
