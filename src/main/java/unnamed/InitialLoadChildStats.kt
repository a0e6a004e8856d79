/*
 * Builds an app-statistics event for the selected child and emits it on the view model's stats
 * flow.
 */
package unnamed

import org.nordatra.family.parent.Child

internal class InitialLoadChildStats(
    private val vm: AppsUsagesRootViewModel,
    private val protectionLevel: ProtectionLevel
) {
    suspend fun run() {
        val statsFlow = vm.statsState
        val itemType = ProtectionItemType.TIME_IN_APPS
        val child: Child? = vm.childrenInteractor.getChild(vm.selectedChildId)
        val deviceType: String? = child?.deviceType
        val child1: Child? = vm.childrenInteractor.getChild(vm.selectedChildId)
        val childId: String? = child1?.childId
        // Device and id come from the selected child; when that child or field is null, an empty
        // string is sent instead.
        val map = mapOf(
            "function" to "app_stat",
            "value" to itemType.protectionValue,
            "protection_level" to protectionLevel.percent + itemType.protectionValue,
            "selected_child_device" to (deviceType ?: ""),
            "child_id" to (childId ?: "")
        )
        statsFlow.emit(map)
    }
}
