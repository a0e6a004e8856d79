/*
 * Holds one stored safe area for a child: centre coordinates, radius, name, address, notify flag,
 * category fields and a type code.
 */
package org.nordatra.places.data.source.local.entity

class SafeAreaEntity(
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
    val type: Int,
)
