package org.nordatra.parent.impl.data

import org.nordatra.family.parent.Child
import org.nordatra.family.parent.trash.ChildLocation
import org.nordatra.parent.impl.data.network.ChildDto
import org.nordatra.parent.impl.data.network.ChildrenResponse
import unnamed.ChildStatus

/** Turns the server's children into [Child] models. */
internal class ChildrenMapper {

    fun fromDto(response: ChildrenResponse): List<Child> = response.result.orEmpty().map { fromDto(it) }

    private fun fromDto(dto: ChildDto): Child = Child(dto.childId).apply {
        id = dto.id.orEmpty()
        name = dto.name.orEmpty()
        photo = dto.photo.orEmpty()
        gender = dto.gender
        deviceType = dto.deviceType
        deviceUid = dto.deviceUid
        deviceId = dto.deviceId
        deviceToken = dto.deviceToken
        status = ChildStatus.parse(dto.status)
        parentName = dto.parentName
        todoPoints = dto.todoPoints ?: "0"
        isQuery = dto.isQuery
        warningsWereSet = dto.warningsWereSet
        battery = mapBattery(dto.lastGeoData?.batteryLevel)
        dto.lastGeoData?.run { childLocation = ChildLocation(latitude, longitude, accuracy, source) }
        changeSettings(dto.settings.orEmpty().mapValues { it.value.value.orEmpty() }.toMutableMap())
    }

    /** The battery level in percent; a missing or unreadable level is -1. "87.5" gives 87. */
    fun mapBattery(batteryLevel: String?): Int = batteryLevel?.toFloatOrNull()?.toInt() ?: -1
}
