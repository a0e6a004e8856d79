/*
 * Describes one safe area of a child: its centre, radius, name, address, notification flag,
 * category and type. It is a plain Serializable class with a hand-written copy that works like a
 * data class copy, and a toString that shows only the id and the category name.
 */
package org.nordatra.app.newarch.domain.model

class SafeAreaModel(
    val id: Long,
    val childId: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Int,
    val name: String,
    val address: String,
    val isNotify: Boolean,
    val category: Int,
    val nameCategory: String?,
    val iconCategory: String?,
    val type: Int
) : java.io.Serializable {
    /**
     * For example, id 5 with a null nameCategory prints "5(null)".
     */
    override fun toString(): String {
        return "$id($nameCategory)"
    }

    /**
     * Each argument defaults to the current value, so copy(radius = 100) returns a new instance
     * that differs only in its radius.
     */
    fun copy(
        id: Long = this.id,
        childId: String = this.childId,
        latitude: Double = this.latitude,
        longitude: Double = this.longitude,
        radius: Int = this.radius,
        name: String = this.name,
        address: String = this.address,
        isNotify: Boolean = this.isNotify,
        category: Int = this.category,
        nameCategory: String? = this.nameCategory,
        iconCategory: String? = this.iconCategory,
        type: Int = this.type
    ): SafeAreaModel = SafeAreaModel(
        id = id,
        childId = childId,
        latitude = latitude,
        longitude = longitude,
        name = name,
        radius = radius,
        address = address,
        isNotify = isNotify,
        category = category,
        nameCategory = nameCategory,
        iconCategory = iconCategory,
        type = type
    )

    companion object {
        const val DEFAULT_HOME_RADIUS = 80
        const val NEW_AREA_INDEX = -1L
    }
}
