/*
 * Turns a FamilyHomeTab into the flat list of FamilyHomeItem rows for the family home screen, and
 * supplies the titles for its two-way selector. On the children tab, a child becomes a Child row
 * when childrenGeo has a location under its id and a ChildNoLocation row otherwise. An add-child
 * button always ends that list. On the parents tab, the layout depends on how many contacts there
 * are, and the illustration follows the region from localizationProvider. All text comes from
 * resourcesProvider, and the class keeps no state between calls.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.familyhome

import android.content.Context
import org.nordatra.support.emergencycontacts.R
import unnamed.LastUpdateFormatter
import unnamed.LocalizationProvider
import unnamed.Region
import unnamed.ResourcesProvider

internal class FamilyHomeItemsMapper(
    private val resourcesProvider: ResourcesProvider,
    private val localizationProvider: LocalizationProvider,
    private val context: Context
) {

    /**
     * The when covers both FamilyHomeTab subtypes with no else, so adding a new tab type makes
     * this fail to compile until it gets a branch.
     */
    fun buildItems(tab: FamilyHomeTab): List<FamilyHomeItem> {
        return when (tab) {
            is FamilyHomeTab.ChildrenTab -> {
                buildList {
                    // Rows keep the order of tab.children. The map holds non-null values, so geo
                    // is null only when the child id is missing from childrenGeo.
                    tab.children.forEach { child ->
                        val geo = tab.childrenGeo[child.childId]
                        val item = if (geo == null) {
                            FamilyHomeItem.ChildNoLocation(
                                childId = child.childId,
                                name = child.name
                            )
                        } else {
                            // Only children with a location can be marked selected. A chosen child
                            // without one still becomes a ChildNoLocation row, and if
                            // chosenChildId matches no child, no row is selected.
                            val itemIsSelected = child.childId == tab.chosenChildId
                            // The selected child shows a fixed label. Every other located child
                            // shows a last-update text built from the time of its last point.
                            val status = if (itemIsSelected) {
                                resourcesProvider.getString(R.string.emergency_contacts_family_selected_child)
                            } else {
                                resourcesProvider.formatString(
                                    resId = R.string.emergency_contacts_family_selected_last_update,
                                    LastUpdateFormatter.format(context, child, geo.lastPoint.date.time)
                                )
                            }
                            FamilyHomeItem.Child(
                                childId = child.childId,
                                isSelected = itemIsSelected,
                                name = child.name,
                                status = status
                            )
                        }
                        add(item)
                    }
                    // The button is appended after the loop, so an empty children list still
                    // yields a one-item list containing just the add-child button.
                    add(
                        FamilyHomeItem.AddButton(
                            title = resourcesProvider.getString(R.string.emergency_contacts_family_add_child_button_title),
                            subtitle = resourcesProvider.getString(R.string.emergency_contacts_family_add_child_button_subtitle),
                        )
                    )
                }
            }

            is FamilyHomeTab.ParentsTab -> {
                when {
                    // With exactly one contact, the list is [Image, TextCombo, stub Contact, that
                    // contact, AddButton], five rows in all. The image uses the hasContact = true
                    // set and the subtitle is left empty.
                    tab.contacts.size == 1 -> {
                        buildList {
                            add(FamilyHomeItem.Image(getRegionImageResId(local = localizationProvider.region, hasContact = true)))
                            add(
                                FamilyHomeItem.TextCombo(
                                    title = resourcesProvider.getString(R.string.emergency_contacts_family_title_has_parents),
                                    subtitle = "",
                                )
                            )
                            // The stub row always comes before the real contacts and is marked
                            // isStub = true, so it can be told apart from entries built from
                            // tab.contacts.
                            add(
                                FamilyHomeItem.Contact(
                                    name = resourcesProvider.getString(R.string.emergency_contacts_start_item_title),
                                    isStub = true
                                )
                            )
                            addAll(
                                tab.contacts.map {
                                    FamilyHomeItem.Contact(name = it.name)
                                }
                            )
                            add(
                                FamilyHomeItem.AddButton(
                                    title = resourcesProvider.getString(R.string.emergency_contacts_family_button),
                                    subtitle = resourcesProvider.getString(R.string.emergency_contacts_family_add_parent_button_subtitle)
                                )
                            )
                        }
                    }

                    // With two or more contacts, the illustration and text are dropped. For
                    // contacts A and B the result is [stub, A, B, AddButton].
                    tab.contacts.size > 1 -> {
                        buildList {
                            add(
                                FamilyHomeItem.Contact(
                                    name = resourcesProvider.getString(R.string.emergency_contacts_start_item_title),
                                    isStub = true
                                )
                            )
                            addAll(
                                tab.contacts.map {
                                    FamilyHomeItem.Contact(name = it.name)
                                }
                            )
                            add(
                                FamilyHomeItem.AddButton(
                                    title = resourcesProvider.getString(R.string.emergency_contacts_family_button),
                                    subtitle = resourcesProvider.getString(R.string.emergency_contacts_family_add_parent_button_subtitle)

                                )
                            )
                        }
                    }

                    else -> {
                        // This branch is reached only when contacts is empty, since a size cannot
                        // be negative. It gives no stub row and no add button; the subtitle is
                        // formatted with childName and then parentAppName, in that order.
                        listOf(
                            FamilyHomeItem.Image(getRegionImageResId(local = localizationProvider.region, hasContact = false)),
                            FamilyHomeItem.TextCombo(
                                title = resourcesProvider.getString(R.string.emergency_contacts_family_title_no_parents),
                                subtitle = resourcesProvider.formatString(
                                    resId = R.string.emergency_contacts_family_subtitle_no_parents,
                                    tab.childName, tab.parentAppName
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Both when blocks list every Region value with no else, so a new Region constant needs a
     * drawable in each branch before this compiles. hasContact = true selects the more_one_adding
     * set and false selects the first_adding set.
     */
    private fun getRegionImageResId(local: Region, hasContact: Boolean): Int {
        return if (hasContact) {
            when (local) {
                Region.MIDDLE_EAST -> R.drawable.emergency_contacts_family_more_one_adding_middle_east
                Region.INDIA -> R.drawable.emergency_contacts_family_more_one_adding_india
                Region.ASIA -> R.drawable.emergency_contacts_family_more_one_adding_asia
                Region.AFRICA -> R.drawable.emergency_contacts_family_more_one_adding_african
                Region.LATINO -> R.drawable.emergency_contacts_family_more_one_adding_latino
                Region.EUROPEAN -> R.drawable.emergency_contacts_family_more_one_adding_european
            }
        } else {
            when (local) {
                Region.MIDDLE_EAST -> R.drawable.emergency_contacts_family_first_adding_middle_east
                Region.INDIA -> R.drawable.emergency_contacts_family_first_adding_india
                Region.ASIA -> R.drawable.emergency_contacts_family_first_adding_asia
                Region.AFRICA -> R.drawable.emergency_contacts_family_first_adding_african
                Region.LATINO -> R.drawable.emergency_contacts_family_first_adding_latino
                Region.EUROPEAN -> R.drawable.emergency_contacts_family_first_adding_european
            }
        }
    }

    /**
     * The list order fixes which title sits at which selector index: index 0 is parents and index
     * 1 is children.
     */
    fun getSelectorTitles(): List<String> = listOf(
        resourcesProvider.getString(R.string.emergency_contacts_family_selector_parents),
        resourcesProvider.getString(R.string.emergency_contacts_family_selector_children),
    )
}
