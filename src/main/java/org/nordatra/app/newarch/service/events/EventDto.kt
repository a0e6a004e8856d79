/*
 * Defines a sealed family of event records. Each carries an id and an integer blockType plus its
 * own payload fields. Because the hierarchy is sealed, a when over EventDto can cover all eleven
 * numbered variants plus TypeUnknown exhaustively.
 */
package org.nordatra.app.newarch.service.events

import java.util.Date
import org.nordatra.app.activityes.debug.stats.WeekStatDto
import unnamed.Task2

sealed class EventDto(val id: String, val blockType: Int) {

    /**
     * Only the id is compared. A Type1 and a Type6 sharing an id are therefore equal and collapse
     * into one set entry, whatever their blockType or fields.
     */
    override fun equals(other: Any?) = other is EventDto && id == other.id

    /**
     * Hashes the same id that equals compares, so equal events always share a hash.
     */
    override fun hashCode() = id.hashCode()

    class Type1(
        id: String,
        blockType: Int,
        val type: String,
        val icon: String,
        val name: String,
        val ts: Date,
    ) : EventDto(id, blockType)

    class Type10(
        id: String,
        blockType: Int,
        val dto: WeekStatDto,
    ) : EventDto(id, blockType)

    /**
     * Unlike the other variants, id and blockType come last, so positional calls must pass task,
     * createdByParent and ts first.
     */
    class Type11(
        val task: Task2,
        val createdByParent: Boolean,
        val ts: Date,
        id: String,
        blockType: Int,
    ) : EventDto(id, blockType)

    class Type2(
        id: String,
        blockType: Int,
        val type: String,
        val icon: String,
        val name: String,
        val ts: Date,
        val description: String,
    ) : EventDto(id, blockType)

    class Type3(
        id: String,
        blockType: Int,
        val bg: String,
        val text: String,
        val title: String,
        val action: String,
        val button: String,
        val icon: String,
        val img: String,
    ) : EventDto(id, blockType)

    /**
     * Has exactly the same fields as Type3, so the class alone tells them apart.
     */
    class Type4(
        id: String,
        blockType: Int,
        val bg: String,
        val text: String,
        val title: String,
        val action: String,
        val button: String,
        val icon: String,
        val img: String,
    ) : EventDto(id, blockType)

    /**
     * Has Type3's fields, except that img is replaced by a ts timestamp.
     */
    class Type5(
        id: String,
        blockType: Int,
        val bg: String,
        val text: String,
        val title: String,
        val action: String,
        val button: String,
        val icon: String,
        val ts: Date,
    ) : EventDto(id, blockType)

    /**
     * Holds three dates (ts, tsIn, tsOut) alongside coordinates, accuracy, a zone name and a
     * period string.
     */
    class Type6(
        id: String,
        blockType: Int,
        val icon: String,
        val ts: Date,
        val tsIn: Date,
        val tsOut: Date,
        val zoneName: String,
        val period: String,
        val latitude: Double,
        val longitude: Double,
        val accuracy: Int,
        val eventType: String,
    ) : EventDto(id, blockType)

    class Type7(
        id: String,
        blockType: Int,
        val description: String,
        val text: String,
        val title: String,
        val action: String,
        val button: String,
        val img: String,
        val ts: Date,
    ) : EventDto(id, blockType)

    /**
     * Has Type7's fields minus ts, declared in a different order.
     */
    class Type8(
        id: String,
        blockType: Int,
        val text: String,
        val title: String,
        val img: String,
        val button: String,
        val action: String,
        val description: String,
    ) : EventDto(id, blockType)

    /**
     * Like Type6 it carries location data, but it adds a numeric zoneId and a notification flag
     * and has no tsIn, tsOut or period.
     */
    class Type9(
        id: String,
        blockType: Int,
        val icon: String,
        val ts: Date,
        val zoneId: Long,
        val zoneName: String,
        val latitude: Double,
        val longitude: Double,
        val accuracy: Int,
        val isNotificationTurnedOn: Boolean,
    ) : EventDto(id, blockType)

    /**
     * Carries only the base id and blockType, with no payload fields.
     */
    class TypeUnknown(
        id: String,
        blockType: Int,
    ) : EventDto(id, blockType)
}
