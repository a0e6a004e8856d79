/*
 * Builds the developer menu: a divider, an experiments subtitle and one item per experiment sorted
 * by name. Only when price groups are enabled does it add their subtitle and a selector after
 * those. Each item's state comes from the providers' current group.
 */
package unnamed

import org.nordatra.support.devmenu.R

class DevMenuItemsBuilder(
    private val resourcesProvider: ResourcesProvider,
    private val experimentsProvider: OffersProvider,
    private val priceGroupProvider: PriceGroupProvider2
) {

    fun buildItems(): List<DevMenuItem> {
        val result = mutableListOf<DevMenuItem>()
        result.add(DevMenuItem.Divider)
        result.add(DevMenuItem.TextItem(resourcesProvider.getString(R.string.dev_menu_experiments_subtitle)))
        result.addAll(ExperimentGroup.entries.sortedWith(NameComparator())
            .map { experiment ->
                if (experiment.groups.size > 2) {
                    // Experiments with more than two groups become a radio item. A reported group
                    // that matches none of them selects index 0, so groups [a, b, c] with "x"
                    // reported selects a.
                    val groupName: String =
                        experiment.groups.firstOrNull {
                            it == experimentsProvider.getGroup(experiment.experimentId)
                        }
                            ?: experiment.groups.first()
                    DevMenuItem.RadioItemData(
                        experiment,
                        experiment.groups.indexOf(groupName)
                    )
                } else {
                    // The switch is on only when the reported group is exactly "new"; any other
                    // group leaves it off.
                    val isChecked: Boolean = experimentsProvider.getGroup(experiment.experimentId) == "new"
                    DevMenuItem.ExperimentSwitch(experiment, isChecked)
                }
            })
        if (priceGroupProvider.enabled) {
            result.add(DevMenuItem.TextItem(resourcesProvider.getString(R.string.dev_menu_price_groups_subtitle)))

            val groups: List<String?> = priceGroupProvider.groups
            // selectedIndex is -1 when the current group is not in the list.
            result.add(
                DevMenuItem.PriceGroupItem(
                    groups = groups,
                    selectedIndex = groups.indexOfFirst { it -> it == priceGroupProvider.currentGroup }
                )
            )
        }
        return result
    }

    class NameComparator : Comparator<ExperimentGroup> {
        /**
         * Plain String comparison, so uppercase names sort before lowercase ones.
         */
        override fun compare(o1: ExperimentGroup, o2: ExperimentGroup): Int {
            return o1.name.compareTo(o2.name)
        }
    }
}
