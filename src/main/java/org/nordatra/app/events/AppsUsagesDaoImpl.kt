/*
 * Models the items of a list adapter, where each value implements ItemsAdapter.ItemModel and
 * reports a view type. Row subclasses carry a fixed type, such as 213 for EmptyRow, while Dismiss
 * subclasses wrap an EventDto and take their type from its blockType. Callbacks are held in
 * nullable lambda fields that a caller assigns and the item later invokes with itself, so invoking
 * one before it is set does nothing. LocationEvent and PlaceEvent fetch an address through
 * EventsModel on demand and cache it once it is non-empty.
 */
package org.nordatra.app.events

import java.util.Date

import org.nordatra.app.newarch.service.events.EventDto
import unnamed.EventsModel
import unnamed.GeoPoint2
import unnamed.ItemsAdapter
import unnamed.Task2
import unnamed.qjb

/**
 * Being sealed, a when over this type can be exhaustive across every Row and Dismiss subclass
 * declared here.
 */
sealed class AppsUsagesDaoImpl : ItemsAdapter.ItemModel {

    // Rows whose view type is fixed and not taken from an event
    sealed class Row(override val type: Int) : AppsUsagesDaoImpl() {

        /**
         * As an object, one shared EmptyRow instance stands for every empty row.
         */
        object EmptyRow : Row(213)

        /**
         * Because PendingRow is a singleton, its listener is shared by every place that shows it,
         * and assigning a new listener replaces the previous one.
         */
        object PendingRow : Row(216) {
            var listener: ((Row) -> Unit)? = null
            fun invokeListener() {
                listener?.invoke(this)
            }
        }

        object SpacerRow : Row(217)

        /**
         * Two errors compare equal when their messages match; the listener takes no part in equals
         * or hashCode.
         */
        class Error(val message: String) : Row(211) {

            var listener: ((AppsUsagesDaoImpl) -> Unit)? = null
            fun invokeListener() {
                listener?.invoke(this)
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Error) return false
                if (message != other.message) return false
                return true
            }

            override fun hashCode(): Int = message.hashCode()
            override fun toString(): String = "Error(message=$message)"
        }

        /**
         * Equality and hashing depend only on isNew, so any two Status rows with the same flag are
         * interchangeable.
         */
        class Status(val isNew: Boolean) : Row(215) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Status) return false

                if (isNew != other.isNew) return false
                return true
            }

            override fun hashCode(): Int {
                return isNew.hashCode()
            }

            override fun toString(): String {
                return "Status(isNew=$isNew)"
            }
        }

        /**
         * Inside Row this nested Date shadows java.util.Date, and it holds the date as a
         * ready-made string rather than a timestamp.
         */
        class Date(val date: String) : Row(210) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Date) return false

                if (date != other.date) return false

                return true
            }

            override fun hashCode(): Int {
                return date.hashCode()
            }

            override fun toString(): String {
                return "Date(date=$date)"
            }
        }
    }

    /**
     * The Dismiss subclasses sit outside Row, so Date in their bodies refers to java.util.Date.
     */
    sealed class Dismiss(val dto: EventDto) : AppsUsagesDaoImpl() {

        val id: String = dto.id
        private val blockType: Int =  dto.blockType
        /**
         * The view type equals the event's blockType, so two events with the same blockType share
         * a view type.
         */
        override val type: Int get() = blockType
        /**
         * For example, blockType 5 gives true and blockType 3 gives false; only the values 1, 2,
         * 5, 6 and 7 count as critical.
         */
        val isCritical: Boolean = blockType.let { type ->
            type == 1 || type == 2 || type == 5 || type == 6 || type == 7
        }

        var onDismissed: ((Dismiss) -> Unit)? = null

        /**
         * Passes this item to whatever handler was assigned and does nothing when none is set.
         */
        fun notifyDismissed() {
            onDismissed?.invoke(this)
        }

        class UnknownEvent(dto: EventDto.TypeUnknown) : Dismiss(dto)

        class TimedEvent(dto: EventDto.Type2): Dismiss(dto) {
            val date: Date = dto.ts
            val name: String = dto.name
            val icon: String = dto.icon

        }

        class TaskEvent(dto: EventDto.Type11) : Dismiss(dto) {
            val task: Task2 = dto.task
            val date: Date = dto.ts
            var onPrimaryAction: ((TaskEvent) -> Unit)? = null
            var onSecondaryAction: ((TaskEvent) -> Unit)? = null

            /**
             * These flags start as active and unhandled and are held only on the item, not in the
             * dto.
             */
            var isActive: Boolean = true
            var isHandled: Boolean = false
        }

        class NamedEvent(dto: EventDto.Type1): Dismiss(dto) {
            val date: Date = dto.ts
            val name: String = dto.name
            val icon: String = dto.icon
        }

        class LocationEvent(
                dto: EventDto.Type6,
                private val addressResolver: EventsModel) : Dismiss(dto) {
            val date: Date = dto.ts
            val tsIn: Date = dto.tsIn
            val tsOut: Date = dto.tsOut
            val zoneName: String = dto.zoneName
            private val period: String = dto.period
            val latitude: Double = dto.latitude
            val longitude: Double = dto.longitude
            val accuracy: Int = dto.accuracy
            val icon: String = dto.icon
            private var address: String = ""

            // Resolves the address once and caches it
            fun resolveAddress(): qjb<String> = if (address.isEmpty()) {
                // On failure the result is an empty string and the cache stays empty, so the next
                // call fetches again; on success a() is expected to be non-null, or the !! throws.
                addressResolver.fetchAddress(GeoPoint2(latitude, longitude))
                        .y { result ->
                            if (result.c()) {
                                address = result.a()!!
                                address
                            } else {
                                ""
                            }
                        }
            } else {
                // Once an address is cached, it is wrapped through qjb.x and no further fetch is
                // made.
                qjb.x(address)
            }
        }

        class PlainEvent(dto: EventDto.Type10): Dismiss(dto)

        class BannerEvent(dto: EventDto.Type3) : Dismiss(dto) {
            val title: String = dto.title
            val text: String = dto.text
            val button: String = dto.button
            val img: String = dto.img
            val icon: String = dto.icon
        }

        class PromoEvent(dto: EventDto.Type4) : Dismiss(dto) {
            val title: String = dto.title
            val text: String = dto.text
            val button: String = dto.button
            val img: String = dto.img
            val icon: String = dto.icon
        }

        class CardEvent(dto: EventDto.Type5) : Dismiss(dto) {
            val date: Date = dto.ts
            val title: String = dto.title
            val text: String = dto.text
            val button: String = dto.button
            val icon: String = dto.icon
        }

        /**
         * isFirst is not read from the dto and is supplied by whoever builds the item.
         */
        class ChoiceEvent(dto: EventDto.Type7, val isFirst: Boolean) : Dismiss(dto) {
            val date: Date = dto.ts
            //title, description, button, img
            val title: String = dto.title
            val text: String = dto.text
            val button: String = dto.button
            val image: String = dto.img
            val description: String = dto.description

            /**
             * The handler receives a Boolean together with the event; isAnswered is a separate
             * flag that is stored as given.
             */
            var onAnswer: ((Boolean, ChoiceEvent) -> Unit)? = null
            var isAnswered: Boolean = false
                set(value) {
                    field = value
                }
        }

        /**
         * Built from the same Type7 dto as ChoiceEvent, so both read the same fields.
         */
        class PollEvent(dto: EventDto.Type7): Dismiss(dto) {
            val date: Date = dto.ts
            //title, description, button, img
            val title: String = dto.title
            val text: String = dto.text
            val button: String = dto.button
            val image: String = dto.img
            val description: String = dto.description

            var onVote: ((Boolean, PollEvent) -> Unit)? = null
            var isVoted: Boolean = false
                set(value) {
                    field = value
                }

            /**
             * The four counters start at zero and are only changed by outside code.
             */
            var votes1 = 0
            var votes2 = 0
            var votes3 = 0
            var votes4 = 0

        }

        class ArticleEvent(dto: EventDto.Type8): Dismiss(dto) {
            val title: String = dto.title
            val text: String = dto.text
            val button: String = dto.button
            val image: String = dto.img
            val description: String = dto.description
        }

        class PlaceEvent(
                dto: EventDto.Type9,
                private val addressResolver: EventsModel) : Dismiss(dto) {
            var onPlaceSelected: ((PlaceEvent) -> Unit)? = null
            val date: Date = dto.ts
            val zoneName: String = dto.zoneName
            val zoneId: Long = dto.zoneId
            val latitude: Double = dto.latitude
            val longitude: Double = dto.longitude
            val accuracy: Int = dto.accuracy
            val icon: String = dto.icon
            /**
             * Starts from the dto's value but can be reassigned, and that change is not copied
             * back to the dto.
             */
            var isNotificationOn: Boolean = dto.isNotificationTurnedOn
            private var address: String = ""

            // Resolves the address once and caches it
            fun resolveAddress(): qjb<String> = if (address.isEmpty()) {
                // Works the same way as the location resolver: a failed fetch leaves the cache
                // empty so later calls retry.
                addressResolver.fetchAddress(GeoPoint2(latitude, longitude))
                        .y { result ->
                            if (result.c()) {
                                address = result.a()!!
                                address
                            } else {
                                ""
                            }
                        }
            } else {
                qjb.x(address)
            }
        }


        /**
         * These flags are declared in the Dismiss body, so every Dismiss subtype inherits them,
         * and all three start false.
         */
        var isSelected = false
        var isEnabled = false
        var isChecked: Boolean = false
    }
}
