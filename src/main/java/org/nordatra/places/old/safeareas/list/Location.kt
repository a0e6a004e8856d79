package org.nordatra.places.old.safeareas.list

import org.nordatra.app.newarch.domain.model.SafeAreaModel

/**
 * A row of the safe areas list: an area of the child's, or the header over the second group.
 */
sealed class Location {

    /**
     * An area with its notification switch; the switch is this row's own state, so that a row shown
     * again keeps what the parent set. The group is the area's type: 1 for the zones a parent draws,
     * 2 for the places found from the child's visits.
     */
    class SafeAreaItem(val area: SafeAreaModel) : Location() {
        val id: Long get() = area.id
        val name: String get() = area.name
        val address: String get() = area.address
        val latitude: Double get() = area.latitude
        val longitude: Double get() = area.longitude
        val radius: Int get() = area.radius
        val group: Int get() = area.type
        var notificationsEnabled: Boolean = area.isNotify
    }

    class Header(val title: String) : Location()
}
